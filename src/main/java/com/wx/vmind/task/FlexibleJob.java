/*
 * Marker that makes each implementing job a Quartz StatefulJob and adds no methods.
 */
package com.wx.vmind.task;

import org.quartz.StatefulJob;

public interface FlexibleJob extends StatefulJob{

}
