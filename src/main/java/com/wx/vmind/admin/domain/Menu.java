package com.wx.vmind.admin.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单树节点：在menu表实体上增加子菜单
 */
public class Menu extends com.wx.vmind.domain.business.Menu {

	static final long serialVersionUID = 1L;

	/** 分隔线菜单的名称 */
	public static final String SEPERATOR = "-";

	private List<Menu> children = new ArrayList<Menu>();

	public List<Menu> getChildren() {
		return children;
	}

	/**
	 * 按顺序号(orderNum)插入子菜单
	 */
	public void addChild(Menu menu) {
		children.add(getChildIndex(menu), menu);
	}

	public void addChild(int index, Menu menu) {
		children.add(index, menu);
	}

	/**
	 * 按顺序号(orderNum)给出menu在子菜单中应处的位置
	 */
	public int getChildIndex(Menu menu) {
		int i = 0;
		for (; i < children.size(); i++) {
			if (children.get(i).getOrderNum() > menu.getOrderNum()) {
				break;
			}
		}
		return i;
	}

	/**
	 * 分隔线：名称为"-"且没有链接
	 */
	public boolean isSeperator() {
		return SEPERATOR.equals(name) && (action == null || action.trim().length() == 0);
	}

	/**
	 * 复制一份菜单(不含子菜单)
	 */
	public Menu create() {
		Menu m = new Menu();
		m.menuId = menuId;
		m.parentId = parentId;
		m.name = name;
		m.levels = levels;
		m.description = description;
		m.menuType = menuType;
		m.kind = kind;
		m.orderNum = orderNum;
		m.action = action;
		return m;
	}

	/**
	 * 树建好后整理子菜单：按顺序号排列，去掉首尾和相邻重复的分隔线
	 */
	public void prepare() {
		java.util.Collections.sort(children, new java.util.Comparator<Menu>() {
			public int compare(Menu o1, Menu o2) {
				return o1.getOrderNum() - o2.getOrderNum();
			}
		});
		List<Menu> list = new ArrayList<Menu>();
		for (Menu m : children) {
			if (m.isSeperator() && (list.isEmpty() || list.get(list.size() - 1).isSeperator())) {
				continue;
			}
			list.add(m);
		}
		while (!list.isEmpty() && list.get(list.size() - 1).isSeperator()) {
			list.remove(list.size() - 1);
		}
		children = list;
	}

	public String toString() {
		return "Menu[" + menuId + "," + name + "," + parentId + "]";
	}
}
