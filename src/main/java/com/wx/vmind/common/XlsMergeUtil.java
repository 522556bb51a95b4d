/*
 * Holds only a static logger for this class and declares no methods.
 */
package com.wx.vmind.common;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

public class XlsMergeUtil
{
    private static Logger logger = LoggerFactory.getLogger(XlsMergeUtil.class);


}
