package com.wx.util;

/**
 * 系统初始化接口.
 */
public interface Initializable {

}
