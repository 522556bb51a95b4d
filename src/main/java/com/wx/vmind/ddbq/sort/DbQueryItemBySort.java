package com.wx.vmind.ddbq.sort;

import com.wx.vmind.ddbq.DbQueryItem;

/**
 * 用来描述数据库的信息
 */
public class DbQueryItemBySort extends DbQueryItem{
}
