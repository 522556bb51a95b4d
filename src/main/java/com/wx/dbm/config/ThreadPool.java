package com.wx.dbm.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 执行数据库操作的线程池（thread-pool）。最多 maxSize 个线程，空闲 idleTimeout 秒后回收，多出的任务排队。
 */
public class ThreadPool {
	private String name;
	private int minSize;
	private int maxSize;
	private int idleTimeout;
	private ThreadPoolExecutor executor;

	public ThreadPool(String name, int minSize, int maxSize, int idleTimeout) {
		this.name = name;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.idleTimeout = idleTimeout;
		final AtomicInteger count = new AtomicInteger();
		final String prefix = name == null ? "Dbm-pool" : name;
		int size = Math.max(maxSize, Math.max(minSize, 1));
		executor = new ThreadPoolExecutor(size, size, idleTimeout > 0 ? idleTimeout : 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
						t.setDaemon(true);
						return t;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	public void run(Runnable command) {
		executor.execute(command);
	}

	public String getName() {
		return name;
	}

	public int getMinSize() {
		return minSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int getIdleTimeout() {
		return idleTimeout;
	}

	/**
	 * 当前线程数
	 */
	public int getSize() {
		return executor.getPoolSize();
	}
}
