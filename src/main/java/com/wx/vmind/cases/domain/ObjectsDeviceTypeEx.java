package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.ObjectsDeviceType;

public class ObjectsDeviceTypeEx extends ObjectsDeviceType {

	private static final long serialVersionUID = 1L;
}
