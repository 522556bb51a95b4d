package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	菜单
 */
public class Menu extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int menuId;//编号
	protected int parentId;//上级
	protected String name;//名称
	protected String levels;//级别,"1"为顶级
	protected String description;//描述
	protected int menuType;//菜单类型
	protected int kind;//种类
	protected int orderNum;//顺序
	protected String action;//链接

	public Menu(){
	}

	public static String getTableName(){
		return "menu";
	}

	public static String getPrimaryName(){
		return "menuId";
	}

	public static String getSequenceName(){
		return "seq_menu";
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
		this.addProperty("menuId");
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
		this.addProperty("parentId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
		this.addProperty("levels");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public int getMenuType() {
		return menuType;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
		this.addProperty("menuType");
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
		this.addProperty("kind");
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
		this.addProperty("orderNum");
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
		this.addProperty("action");
	}

}
