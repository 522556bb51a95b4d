package com.wx.vmind.common.exception;

/**
 * 密码错误异常
 * 
 */
public class PasswdErrorException extends Exception {
}
