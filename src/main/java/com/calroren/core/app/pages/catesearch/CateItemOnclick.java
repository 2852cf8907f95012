/*
 * Callback that receives the CateBean a category or tag click affected.
 */
package com.calroren.core.app.pages.catesearch;

import com.calroren.core.module.bean.catesearch.CateBean;

interface CateItemOnclick {
    void result(CateBean cate);
}
