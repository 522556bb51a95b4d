package com.wx.dbm.dao;

/**
 * <p>
 * A callback interface <BR>
 * 
 * Template Method Pattern <BR>
 */
public interface Callback {

}
