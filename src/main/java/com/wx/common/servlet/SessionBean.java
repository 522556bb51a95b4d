package com.wx.common.servlet;

import java.io.Serializable;

/**
 * 系统定义的 SESSION BEAN 标记接口，用于可存入session的对象.
 */
public interface SessionBean extends Serializable
{

}
