package com.wx.vmind.ddbq.nature;

/**
 * 数据库状态
 */
public class NatureDbState {
    /** 普通状态 */
    public static final int STATE_NORMAL = 0;
    /** 运行状态 */
    public static final int STATE_RUNNING = 1;
    /** 取消状态 */
    public static final int STATE_CANCEL = 2;
    /** 总数已确定 */
    public static final int COUNT_OK = 1;
    /** 总数尚未确定 */
    public static final int COUNT_NO = -1;
    /** 向前翻页 */
    public static final int PAGE_DIRECTION_PREV = 0;
    /** 向后翻页 */
    public static final int PAGE_DIRECTION_NEXT = 1;

    /** 数据库状态 */
    private int state = STATE_NORMAL;
    /** 数据库ID */
    private int dbid;
    /** 结果总数是否确定 */
    private int countState = COUNT_NO;
    /** 结果总数 */
    private int count;
    /** 当前页开始是结果索引 */
    private int pageFirstOffset = 0;
    /** 当前页结束是结果索引 */
    private int pageLastOffset = 0;
    /** 查询方向 */
    private int pageDirection;

    /**
     * 获取状态
     * 
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置状态
     * 
     * @param state
     *            状态值
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 获取数据库ID
     * 
     * @return 数据库ID
     */
    public int getDbid() {
        return dbid;
    }

    /**
     * 设置数据库ID
     * 
     * @param dbid
     *            数据库ID
     */
    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    /**
     * 获取总数是否确定
     * 
     * @return 是否确定
     */
    public int getCountState() {
        return countState;
    }

    /**
     * 设置总数是否确定
     * 
     * @param countState
     *            是否确定
     */
    public void setCountState(int countState) {
        this.countState = countState;
    }

    /**
     * 获取总数
     * 
     * @return 总数
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置总数
     * 
     * @param count
     *            总数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取当前页开始是结果索引
     * 
     * @return 结果索引
     */
    public int getPageFirstOffset() {
        return pageFirstOffset;
    }

    /**
     * 设置当前页开始是结果索引
     * 
     * @param pageFirstOffset
     *            结果索引
     */
    public void setPageFirstOffset(int pageFirstOffset) {
        this.pageFirstOffset = pageFirstOffset;
    }

    /**
     * 获取当前页结束是结果索引
     * 
     * @return 结果索引
     */
    public int getPageLastOffset() {
        return pageLastOffset;
    }

    /**
     * 设置当前页结束是结果索引
     * 
     * @param pageLastOffset
     *            结果索引
     */
    public void setPageLastOffset(int pageLastOffset) {
        this.pageLastOffset = pageLastOffset;
    }

    /**
     * 获取查询方向
     * 
     * @return 查询方向
     */
    public int getPageDirection() {
        return pageDirection;
    }

    /**
     * 设置查询方向
     * 
     * @param pageDirection
     *            查询方向
     */
    public void setPageDirection(int pageDirection) {
        this.pageDirection = pageDirection;
    }

    /**
     * 取消状态
     */
    public void cancel() {
        // Only running states can be cancelled. A cancelled state stays that way until initDbState
        // or clear replaces it.
        if (state == STATE_RUNNING) {
            state = STATE_CANCEL;
        }
    }

    /**
     * 向后翻页是否可行
     * 
     * @return 是否可行
     */
    public boolean isPageNextOK() {
        // Until the end has been reached, more rows are assumed to exist.
        if (countState != COUNT_OK)
            return true;
        // count holds the highest offset seen, and offsets start at 1. So equality means the last
        // row is already on the page.
        if (pageLastOffset < count)
            return true;
        return false;
    }

    /**
     * 向前翻页是否可行
     * 
     * @return 是否可行
     */
    public boolean isPagePrevOK() {
        // Offsets start at 1, so rows exist before the page only when its first offset is above 1.
        if (pageFirstOffset > 1)
            return true;
        return false;
    }

    /**
     * 向后翻页开始索引值
     * 
     * @param len
     *            页面大小
     * @return 索引值
     */
    public int getPageNextOffset(int len) {
        // Continues right after the current page's last offset.
        return pageLastOffset + 1;
    }

    /**
     * 向前翻页开始索引值
     * 
     * @param len
     *            页面大小
     * @return 索引值
     */
    public int getPagePrevOffset(int len) {
        // Clamped to the first row. Example: first offset 15 with len 21 gives -6, which becomes
        // 1.
        int s = pageFirstOffset - len;
        if (s < 1)
            s = 1;
        return s;
    }

}
