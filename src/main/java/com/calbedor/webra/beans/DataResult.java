package com.calbedor.webra.beans;

/**
 * 类名称　: DataResult<br>
 * 功能描述: 数据服务结果信息基类<br>
 */
public abstract class DataResult {

    /**
     * 当前页号
     */
    protected int currentPage = 0;

    /**
     * 翻页范围
     */
    protected int pageSpan = 10;

    /**
     * 每页记录数
     */
    protected int pageSize = 15;

    /**
     * 总页数
     */
    protected int totalPage = 0;

    /**
     * 总记录数
     */
    protected int totalRecordCount = 0;

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageSpan() {
        return pageSpan;
    }

    public void setPageSpan(int pageSpan) {
        this.pageSpan = pageSpan;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the 0-based page index, not the page number that was passed to the setter.
     */
    public int getCurrentPage() {
        return currentPage;
    }
    /**
     * Accepts a 1-based page number. A value below 1 is treated as page 1, so it is stored as
     * index 0.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage<1)
            currentPage=1;
        this.currentPage = currentPage - 1;//传入页码从1开始，内部从0开始
    }
}
