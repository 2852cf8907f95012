package com.calroren.bookteller.apis.request

/**
 * Paging of a list request; pageNo starts at 1.
 */
class PageReq {
    var pageNo: Int = 1
    var pageSize: Int = 30
}
