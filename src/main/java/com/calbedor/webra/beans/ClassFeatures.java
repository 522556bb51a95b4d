package com.calbedor.webra.beans;

/**
 * 分类统计结果：协议、分类值(协议/时间/特征)与记录数
 */
public class ClassFeatures {
	private String protoType;
	private String classValue;
	private int count;

	public String getProtoType() {
		return protoType;
	}

	public void setProtoType(String protoType) {
		this.protoType = protoType;
	}

	public String getClassValue() {
		return classValue;
	}

	public void setClassValue(String classValue) {
		this.classValue = classValue;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
