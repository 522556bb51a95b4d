package com.wx.dbm.param;

/**
 * 类PageParam定义了分页参数
 * 
 * <p>
 * 类PageParam定义了分页参数。如果执行分页查询，需要传入类PageParam对象。
 * </p>
 *
 */
public class PageParam {

	protected PageType pageType;
	protected int pageSize;
	
	/**
     * 构造一个类PageParam对象
     * 
     * @param pageType
     *            分页类型
     * @param pageSize
     *            每页记录个数
     */
	public PageParam(PageType pageType, int pageSize) {
		this.pageType = pageType;
		// Neither argument is checked; a null type or a zero or negative size is stored as given.
		this.pageSize = pageSize;
	}
	
	/**
     * 生成一个类PageParam对象
     * 
     * @param pageType
     *            分页类型
     * @param pageSize
     *            每页记录个数
     */
	public static PageParam valueOf(PageType pageType, int pageSize) {
		// Always builds a new instance.
		return new PageParam(pageType, pageSize);
	}
	
	/**
	 * 获取分页类型
	 * 
	 * <p>
	 * 分页类型为 FIRST, PRIOR, CURRENT, NEXT, LAST; 
	 * FIRST为第一页, LAST为最后一页, PRIOR为当前页的前一页, NEXT为当前页的后一页,
	 * CURRENT为当前页。
	 * </p>
	 * 
	 * @return 分页类型
	 */
	public PageType getPageType() {
		return pageType;
	}
	
	/**
	 * 获取每页记录个数
	 * 
	 * @return 每页记录个数
	 */
	public int getPageSize() {
		return pageSize;
	}
}
