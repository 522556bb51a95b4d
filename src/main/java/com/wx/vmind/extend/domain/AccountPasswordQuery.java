package com.wx.vmind.extend.domain;

/**
 * 账号密码查询条件
 */
public class AccountPasswordQuery {
}
