package com.wx.vmind.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.wx.vmind.domain.data.Data;
import com.wx.vmind.users.domain.UsersEx;

public class PageDataTest {

	private static List<Integer> numbers(int n) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 1; i <= n; i++) {
			list.add(i);
		}
		return list;
	}

	@Test
	public void databasePageTakesCountFromPage() {
		Page page = new Page();
		page.setPage(3);
		page.setPageSize(20);
		page.setRowCount(45);
		PageData pd = new PageData(page, numbers(5));
		assertEquals(3, pd.getPageCount());
		assertEquals(41, pd.getStartPosition());
		assertEquals(45, pd.getEndPosition());
		assertEquals(5, pd.getList().size());
	}

	@Test
	public void memoryPageClampsToLastPage() {
		PageData pd = new PageData(1, 10, numbers(25));
		assertEquals(25, pd.getRowCount());
		pd.computeMemoryPage(9);
		assertEquals(3, pd.getCurrPage());
		assertEquals(21, pd.getStartPosition());
		assertEquals(25, pd.getEndPosition());
		pd.computeMemoryPage(0);
		assertEquals(1, pd.getCurrPage());
	}

	@Test
	public void emptyAndGroupPaging() {
		assertEquals(0, PageData.DEFAULT.getRowCount());
		assertEquals(0, PageData.DEFAULT.getStartPosition());
		assertEquals(10, Page.getGroupPages());
		Page page = new Page();
		page.setPageSize(20);
		assertEquals(200, page.getGroupPageSize());
		PageData pd = new PageData(12, 20, Arrays.asList(1, 2), Page.getGroupPages(), 2, 1);
		assertEquals(2, pd.getCurrGroup());
		assertEquals(1, pd.getOldGroup());
	}

	@Test
	public void unreadableProtocolRightsHideProtocolData() {
		UserContext uc = new UserContext();
		UsersEx users = new UsersEx();
		users.setUsersId(2);
		uc.setUsers(users);
		Data data = new Data();
		data.setProtocolId(1002);
		PageData pd = new PageData(1, 10, new ArrayList(Arrays.asList(data, "row")));
		pd.doDataViewFilter(uc);
		assertEquals(Arrays.asList("row"), pd.getList());
	}
}
