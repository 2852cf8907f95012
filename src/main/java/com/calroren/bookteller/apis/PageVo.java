/*
 * Holds one page of a paged list response together with its paging data: page number, page size,
 * whether another page follows, and a total.
 */
package com.calroren.bookteller.apis;

import java.util.List;

/**
 * One page of a list; pageNum starts at 1.
 */
public class PageVo<T> {
    private int pageNum;
    private int pageSize;
    /**
     * Tells a caller whether to ask for pageNum + 1; for example, pageNum 2 with hasNextPage true
     * means page 3 can be asked for.
     */
    private boolean hasNextPage;
    private int total;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
