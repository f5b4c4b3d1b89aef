/*
 * Mutable paging state for a list screen. Callers read and set the public fields directly; avgpage
 * is the page size and defaults to 10.
 */
package com.beldeto.core.util;

/**
 * 列表分页状态：refresh 为 true 时重新加载第一页，否则加载下一页
 */
public class RefreshInfo {

    public boolean refresh;
    /**
     * Pages are counted from 1.
     */
    public int page = 1;
    private int avgpage = 10;

    public int getPage() {
        return page;
    }

    public int getAvgpage() {
        return avgpage;
    }

    public void setAvgpage(int avgpage) {
        this.avgpage = avgpage;
    }
}
