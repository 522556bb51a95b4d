package com.wx.vmind.common.exception;

/**
 * 输入角色异常
 * 
 */
public class InputRoleException extends Exception {
}
