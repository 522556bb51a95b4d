package com.wx.vmind.common.exception;

/**
 * 线索终止异常
 * 
 */
public class StopStatusException extends Exception {
}
