package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.Objects;

public class ObjectsEx extends Objects {

	private static final long serialVersionUID = 1L;
}
