package com.wx.vmind.tasks.domain.stat;

/**
 * 统计分析参数
 */
public class AnalyzeParam extends BaseParam {

}
