/*
 * Holds two fixed lists of protocol type ids, filled once in static initializers: ids whose
 * records carry an account and ids whose records do not. TotalReport uses accountRecordList to
 * choose which protocol entries enter its totals.
 */
package com.wx.vmind.report.entity;

import java.util.ArrayList;
import java.util.List;

public class RecordListEntity {
	
	/**
	 * 含有账号的协议类型
	 */
	public static final List<Integer> accountRecordList = new ArrayList<Integer>();
	
	static {

		accountRecordList.add(2);//协议2
		accountRecordList.add(3);//协议3
		accountRecordList.add(4);//协议4
		accountRecordList.add(5);//协议5
		accountRecordList.add(6);//协议6
		accountRecordList.add(7);//协议7
		accountRecordList.add(9);//协议9
		accountRecordList.add(10);
		accountRecordList.add(11);
		accountRecordList.add(13);//协议13
		accountRecordList.add(14);//14
		accountRecordList.add(15);//15
		accountRecordList.add(16);//16
		accountRecordList.add(17);//17
		accountRecordList.add(20);//20
		accountRecordList.add(23);//协议23
		accountRecordList.add(25);//协议25
		accountRecordList.add(26);//协议26
		accountRecordList.add(28);//28
		accountRecordList.add(31);//协议31
	
	}
	
	
	/**
	 * Ids absent from both lists, such as 27 or 30, belong to neither group. Both lists are public
	 * and mutable, so an add or remove through them is seen by every reader.
	 */
	public static final List<Integer> accountNoRecordList = new ArrayList<Integer>();
	
	static {
		accountNoRecordList.add(1);//1
		accountNoRecordList.add(8);//8
		accountNoRecordList.add(12);//12
		accountNoRecordList.add(18);//18
		accountNoRecordList.add(19);//19
		accountNoRecordList.add(21);//21
		accountNoRecordList.add(22);//22
		accountNoRecordList.add(24);//24
		accountNoRecordList.add(29);//29
		
	}

	

	
}
