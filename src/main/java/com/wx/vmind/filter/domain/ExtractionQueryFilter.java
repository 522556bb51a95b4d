package com.wx.vmind.filter.domain;

/**
 * 提取配置查询条件
 */
public class ExtractionQueryFilter {
}
