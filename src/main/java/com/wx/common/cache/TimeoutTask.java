package com.wx.common.cache;

import com.wx.common.cache.event.TimeoutListener;

import java.util.TimerTask;

/**
* <p>Title: Cache TimerTask</p>
* 为TimeoutListener提供通知源,包装了CacheKey对象,需要指定超时时间,单位是毫秒
* 超时后通知监听者并取消自身
 *
 *
 */
public class TimeoutTask extends TimerTask {

    private TimeoutListener listener; //timeout listener
    private long lastVisitedTime = 0;
    private long timeout = 0;
    private CacheKey key = null;

    /**
     * constructor
     * @param key CacheKey
     * @param timeout long the time unit is  millis second
     */
    public TimeoutTask(CacheKey key, long timeout) {
        super();
        this.key = key;
        this.timeout = timeout;
    }

    /**
     * visiting key
     * @return CacheKey
     */
    public CacheKey getCacheKey() {
        return key;
    }

    /**
     * keep last visiting time
     * @param t long
     */
    public void setLastVisitedTime(long t) {
        lastVisitedTime = t;
    }

    /**
     * add task listener
     * @param listener TimeoutListener
     */
    public void addTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * notify the listener if the timeout is exceeded,
     * then cancel current task
     */
    public void run() {
        // lastVisitedTime starts at 0, so unless setLastVisitedTime is called the first run fires
        // for any ordinary timeout. The listener must be added before the first run.
        if (System.currentTimeMillis() - lastVisitedTime > timeout) {
            listener.doTimeout(key); //send time out to listener
            // After cancel the Timer runs this task no more, and it cannot be scheduled again.
            cancel(); //stop current task
        }
    }
}
