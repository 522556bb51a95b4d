/*
 * Declares a BaseEntity subclass with no fields or methods of its own.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

public class ModelMasterEx extends BaseEntity{

}
