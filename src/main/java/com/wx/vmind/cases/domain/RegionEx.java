package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.Region;

public class RegionEx extends Region {

	private static final long serialVersionUID = 1L;
}
