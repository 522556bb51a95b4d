package com.wx.common.cache.event;

import java.util.EventObject;

/**
* <p>Title: 超时事件 </p>
* @description :
 *
 *
 *
 */
public class TimeoutEvent extends EventObject {

    /**
     * message constructor
     * @param source Object
     */
    public TimeoutEvent(Object source) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
    }
}
