/*
 * Loads host settings once from the classpath resource hosts.xml, then runs the same command demo
 * against two hosts. A session built from only a host name gets its other settings from that
 * loaded configuration. Each step has its own try block, so a failure while loading the
 * configuration or on the first host still lets the later steps run.
 */
package com.wx.common.net.ssh.demo;

import com.wx.common.net.ssh.SSHException;
import com.wx.common.net.ssh.SSHSession;

import java.io.InputStream;

/**
 * SSH多主机配置文件用法
 */
public class SSHConfigDemo 
{
    public static void main(String[] args)
    {

        try
        {
            // The resource is looked up through the context class loader, so hosts.xml must be on
            // the application classpath.
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("hosts.xml");
            SSHSession.initHostConfig(is);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
        
        try
        {
            testExec("192.168.229.33");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
        
        try
        {
            testExec("192.168.229.61");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

    }

    /**
     * SSH演示指定主机配置文件
     * 
     * @throws SSHException
     */
    public static void testExec(String host)
        throws SSHException
    {
        // Starts as null so the finally block can tell whether the constructor succeeded before it
        // disconnects.
        SSHSession session = null;
        try
        {
            session = new SSHSession(host);
            session.connect();
            session.exec("set|grep SSH");
            session.exec("ping -c 2 localhost");
        }
        finally
        {
            if (session != null)
            {
                // Runs even when connect or exec throws.
                session.disconnect();
            }
        }
    }

}
