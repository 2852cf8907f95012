/*
 * Serializable holder for an int type alongside a category bean and a book bean; Lombok @Data
 * generates its accessors.
 */
package com.calroren.core.app.pages.catesearch;

import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CateSearchVo implements Serializable {
    private int type;
    private CateBean cateBean;
    private BookBean bookBean;
}
