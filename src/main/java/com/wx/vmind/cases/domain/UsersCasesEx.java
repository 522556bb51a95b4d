package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.UsersCases;

public class UsersCasesEx extends UsersCases {

	private static final long serialVersionUID = 1L;
}
