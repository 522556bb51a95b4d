/*
 * Connects to a fixed host with a user name and password, runs several shell commands, and
 * disconnects. The exit status of the last command is read back from the CommandContext that exec
 * returns. testSftp uploads a file and then downloads it again, printing the integer status of
 * each transfer.
 */
package com.wx.common.net.ssh.demo;

import com.wx.common.net.CommandContext;
import com.wx.common.net.ssh.SSHException;
import com.wx.common.net.ssh.SSHSession;

/**
 * SSH简单用法
 */
public class SSHBaseDemo
{

    public static void main(String[] args)
    {   
        try
        {
            // Any exception from the demo is caught here and printed to standard output.
            testExec();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
      
    }

    /**
     * SSH简单演示
     * 
     * @throws SSHException
     */
    public static void testExec()
        throws SSHException
    {
        SSHSession session = new SSHSession("192.168.229.33", "root", "<password>");
        session.connect();
        // Calls connect a second time on the same session before any command runs.
        session.connect(); //再次调用connect
        session.exec("set|grep SSH");
        session.exec("ls -l /test");
        session.exec("ping -c 4 localhost");
        CommandContext cc=  session.exec("ping2 -c 4 localhost");
        // Only this last command's CommandContext is kept, so only its exit status is printed.
        System.out.println("ExitStatus:" +cc.getExitStatus());
        session.disconnect();

    }

    /**
     * SFTP简单演示
     * 
     * @throws SSHException
     */
    public static void testSftp()
        throws SSHException
    {
        SSHSession session = new SSHSession("192.168.229.33", "root", "<password>");
        session.connect();
        int exitStatus = session.sftpPut("G:/test/test.sh", "/root/test.sh");
        System.out.println("put exitStatus:" + exitStatus);
        // Downloads the file that was just uploaded to a second local name, so the two local
        // copies can be compared.
        exitStatus = session.sftpGet("/root/test.sh", "G:/test/test1.sh");
        System.out.println("get exitStatus:" + exitStatus);
        session.disconnect();
    }

}
