/*
 * Logs thread statistics through DbLog: the JVM's ancestor thread group named system, with its
 * active thread and group counts and one entry per subgroup, plus the settings and size of the
 * configured dbm thread pool. The system group is looked up once in the constructor and again in
 * probe while it is still unfound.
 */
package com.wx.dbm.probe;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.ThreadPool;
import com.wx.dbm.util.DbLog;

import java.sql.SQLException;

/**
 * 线程探测。线程统计信息：
 *
 */
public class ThreadProbe extends AbstractProbe
{
	/**
	 * Cached system group; null until a lookup succeeds.
	 */
	private ThreadGroup system = null;
	
	public ThreadProbe()
	{
		try
		{
			system = this.probeSystem();
		}
		catch(Exception ex)
		{
			// Lookup failures here go to standard error, not DbLog.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 探测System线程组
	 */
	private ThreadGroup probeSystem()
	{
		// The walk starts at the current group's parent, so the current group itself is never
		// matched; returns null when no ancestor is named system.
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		ThreadGroup p=tg.getParent();
		ThreadGroup parent=p;
		while(p!=null)
		{
			parent=p;
			if("system".equals(parent.getName()))
			{
				return parent;
			}
			p=p.getParent();
		}
		return null;
	}
	
	/**
	 * 探测System线程组下的线程信息
	 */
	public void probe()
	{
		try
		{
			if(this.system==null)
			{
				system = this.probeSystem();
				if(this.system==null)
				{
					DbLog.trace("*ThreadProbe*****System not found.");
					return;
				}
			}
			StringBuffer sb=new StringBuffer("*ThreadProbe*****#name:").append(this.system.getName());
			sb.append(", activeCount:").append(this.system.activeCount());
			sb.append(", activeGroupCount:").append(this.system.activeGroupCount());
			sb.append(" --details:\r\n");
			// activeGroupCount is only an estimate, so the loop uses the count that enumerate
			// actually filled; the recursive enumerate includes nested subgroups.
			ThreadGroup tg,tgs[]=new ThreadGroup[this.system.activeGroupCount()];
			int len=this.system.enumerate(tgs,true);
			for(int i=0;i<len;i++)
			{
				tg=tgs[i];
				sb.append("TG[").append(tg.getName());
				sb.append(", ").append(tg.activeCount());
				sb.append(", ").append(tg.activeGroupCount());
				sb.append("]");
			}
			DbLog.trace(sb.toString());
		}
		catch(Exception ex)
		{
			DbLog.trace("printProbe", ex);
		}
	}
	
	
	public void probeDbmPoolConfig()
	{
		try {
			ThreadPool threadPool = DbmFactory.getDbmConfig().getThreadPool();
			StringBuffer sb=new StringBuffer("*ThreadProbe[DbmPool]*****#name:").append(threadPool.getName());
			sb.append(", IdleTimeout:").append(threadPool.getIdleTimeout());
			sb.append(", MinSize:").append(threadPool.getMinSize());
			sb.append(", MaxSize:").append(threadPool.getMaxSize());
			DbLog.trace(sb.toString());
		} catch(Exception e) {  
			DbLog.trace("ProbeDbmPool",e);
		}
	}
	
	public void probeDbmPool()
	{
		try {
			ThreadPool threadPool = DbmFactory.getDbmConfig().getThreadPool();
			// Only SQLException is caught here, unlike probeDbmPoolConfig, which catches any
			// Exception.
			StringBuffer sb=new StringBuffer("*ThreadProbe[DbmPool]*****#size:").append(threadPool.getSize());
			DbLog.trace(sb.toString());
		} catch(SQLException e) {  
			DbLog.trace("ProbeDbmPool",e);
		}
	}
	
	

	public static void main(String[] args)
	{
		// Builds the probe, which finds the system group, then logs its summary.
		ThreadProbe test = new ThreadProbe();
		test.probe();
	}
}
