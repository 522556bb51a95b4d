package com.wx.vmind.common;

import com.wx.vmind.domain.data.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分页结果：当前页的数据（内存分页时为全部数据）与页码信息
 */
public class PageData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 空结果
	 */
	public static final PageData DEFAULT = new PageData(new Page(), Collections.EMPTY_LIST);

	private Page page;
	private List list;
	private int pageSize;
	private int rowCount;
	private int currPage = 1;
	private int currGroup = 1;
	private int oldGroup = 1;
	private boolean execFinished = true;
	private Object appendix;

	public PageData() {
		this(new Page(), new ArrayList());
	}

	/**
	 * 总条数取 page.getRowCount()，未设置（0）时为 list 的条数
	 */
	public PageData(Page page, List list) {
		this.page = page == null ? new Page() : page;
		this.list = list == null ? new ArrayList() : list;
		this.pageSize = this.page.getPageSize();
		this.rowCount = this.page.getRowCount() > 0 ? this.page.getRowCount() : this.list.size();
		this.currPage = this.page.getPage();
		this.currGroup = this.page.getCurrGroup();
		this.oldGroup = this.page.getGroup();
	}

	/**
	 * 总条数为 list 的条数
	 */
	public PageData(int page, int pageSize, List list) {
		this(page, pageSize, list == null ? 0 : list.size(), list);
	}

	public PageData(int page, int pageSize, int rowCount, List list) {
		this.page = new Page();
		this.page.setPage(page);
		this.page.setPageSize(pageSize);
		this.page.setRowCount(rowCount);
		this.list = list == null ? new ArrayList() : list;
		this.pageSize = pageSize;
		this.rowCount = rowCount;
		this.currPage = page;
	}

	/**
	 * 分组分页：list 为当前组取到的数据，currGroup 为当前组，group 为翻页前的组
	 */
	public PageData(int page, int pageSize, List list, int groupPages, int currGroup, int group) {
		this(page, pageSize, list);
		this.currGroup = currGroup;
		this.oldGroup = group;
		this.page.setCurrGroup(currGroup);
		this.page.setGroup(group);
	}

	public List getList() {
		return list;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getPageCount() {
		if (pageSize <= 0) {
			return rowCount > 0 ? 1 : 0;
		}
		return (rowCount + pageSize - 1) / pageSize;
	}

	public int getCurrPage() {
		return currPage;
	}

	/**
	 * 当前页第一条记录的序号（从 1 起），无数据时为 0
	 */
	public int getStartPosition() {
		if (rowCount <= 0) {
			return 0;
		}
		return pageSize <= 0 ? 1 : (currPage - 1) * pageSize + 1;
	}

	/**
	 * 当前页最后一条记录的序号
	 */
	public int getEndPosition() {
		if (pageSize <= 0) {
			return rowCount;
		}
		return Math.min(currPage * pageSize, rowCount);
	}

	public int getCurrGroup() {
		return currGroup;
	}

	public int getOldGroup() {
		return oldGroup;
	}

	public boolean isExecFinished() {
		return execFinished;
	}

	public void setExecFinished(boolean execFinished) {
		this.execFinished = execFinished;
	}

	public Object getAppendix() {
		return appendix;
	}

	public void setAppendix(Object appendix) {
		this.appendix = appendix;
	}

	/**
	 * 内存分页：list 为全部数据，定位到第 page 页（越界时取首页或末页）
	 */
	public void computeMemoryPage(int page) {
		rowCount = list.size();
		int pageCount = getPageCount();
		if (page > pageCount) {
			page = pageCount;
		}
		if (page < 1) {
			page = 1;
		}
		currPage = page;
		this.page.setPage(page);
		this.page.setRowCount(rowCount);
	}

	/**
	 * 去掉用户无权查看的协议的资料
	 */
	public void doDataViewFilter(UserContext uc) {
		if (uc == null || uc.getUsers() == null || uc.getUsers().getUsersId() == 1) {
			return;
		}
		Set<String> ids = new HashSet<String>();
		try {
			for (String id : uc.getUserProtocolStr(0).split(",")) {
				ids.add(id.trim());
			}
		} catch (Exception e) {
			ids.clear();
		}
		List kept = new ArrayList();
		for (Object o : list) {
			if (!(o instanceof Data) || ((Data) o).getProtocolId() <= 0
					|| ids.contains(String.valueOf(((Data) o).getProtocolId()))) {
				kept.add(o);
			}
		}
		if (kept.size() != list.size()) {
			list = kept;
		}
	}
}
