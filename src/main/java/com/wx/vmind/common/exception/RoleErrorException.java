package com.wx.vmind.common.exception;

/**
 * 角色选择错误
 * 
 */
public class RoleErrorException extends Exception {
}
