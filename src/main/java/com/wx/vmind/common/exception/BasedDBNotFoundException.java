package com.wx.vmind.common.exception;

/**
 * 在指定的库中有找不到基库.
 * 
 *
 */
public class BasedDBNotFoundException extends Exception {
}
