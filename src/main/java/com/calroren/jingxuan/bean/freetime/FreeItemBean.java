/*
 * A subtype of BookVO that adds no fields or behavior of its own.
 */
package com.calroren.jingxuan.bean.freetime;

import com.calroren.core.bean.response.book.BookVO;

public class FreeItemBean extends BookVO{
}
