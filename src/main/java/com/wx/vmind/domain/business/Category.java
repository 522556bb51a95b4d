/*
 * Describes a category row: id, name, parent id, description, status, city id and item type. The
 * static methods give the category table, the seq_category sequence and the categoryId key column.
 * Each setter from setCategoryId through setCityId records its property name with addProperty
 * after it assigns the field.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class Category extends BaseEntity{

    //变量
    private int categoryId;
    private String name;
    private int parentId;
    private String description;
    private int status;
    private int cityId;
    private int itemType;

    //方法
    public static String getTableName(){
        return "category";
    }

    public static String getSequenceName(){
        return "seq_category";
    }

    public static String getPrimaryName(){
        return "categoryId";
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        addProperty("categoryId");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        addProperty("name");
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
        addProperty("parentId");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        addProperty("description");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        addProperty("status");
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        addProperty("cityId");
    }

    /** category.itemType (read by "select * from category") */
    public int getItemType() {
        return itemType;
    }

    /**
     * Only assigns the field and does not call addProperty, so itemType is not added to the
     * recorded property names the way the other setters' fields are.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
