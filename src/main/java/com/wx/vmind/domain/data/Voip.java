package com.wx.vmind.domain.data;

/**
 * VoIP 资料
 */
public class Voip extends Data {

	static final long serialVersionUID = 1L;
}
