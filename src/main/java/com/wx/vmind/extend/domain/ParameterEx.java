package com.wx.vmind.extend.domain;

import com.wx.vmind.identity.domain.ParameterEx2;

/**
 * 协议配置(xml)中的一个参数, 标志位为"1"/"0"文本 (the members of ParameterEx2)
 */
public class ParameterEx extends ParameterEx2 {
}
