/*
 * Uploads a local script and runs it remotely, re-uploading only when its content has changed. A
 * marker file named after the script's MD5 digest records which version is on the remote host. ls
 * on the marker decides the path: on a nonzero exit status the old script and markers are deleted,
 * the new script is uploaded, and a fresh marker is created. The script runs in either case.
 */
package com.wx.common.net.ssh.demo;

import com.wx.common.net.CommandContext;
import com.wx.common.net.ssh.SSHSession;
import com.wx.common.net.util.MD5Utils;

/**
 * 复杂SSH演示
 *
 */
public class ShellExecDemo
{

    public static void main(String[] args)
    {   
        try
        {
            testExecShell();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
      
    }

    /**
     * 上传脚本并执行演示
     * 
     * @throws Exception
     */
    public static void testExecShell()
        throws Exception
    {
        String host = "192.168.229.33";
        String user = "root";
        String password = "<password>";
        String localDir = "G:/test/";
        String remoteDir = "/root/";
        String fileName = "test.sh";
        
        // The uppercase hex digest of the local file becomes part of the remote marker file name.
        String md5 = MD5Utils.toString(MD5Utils.digestFile(localDir + fileName));

        
        String md5File ;
        String rmFile ;
        // Example: "test.sh" gives idx 3, so the marker is "/root/test." plus the digest, and the
        // delete pattern is "/root/test.*". A name without a dot such as "run" gives "/root/run."
        // plus the digest and "/root/run*".
        int idx=fileName.lastIndexOf('.');
        if (idx==-1){
            md5File =  remoteDir + fileName + "." + md5;
            rmFile = remoteDir + fileName + "*";
        }else{
            md5File =  remoteDir + fileName.substring(0, idx) + "." + md5;
            rmFile = remoteDir + fileName.substring(0, idx) + ".*" ;
        }
        SSHSession session = null;
        try
        {
            session = new SSHSession(host,user,password);
            session.connect();
            CommandContext cc = session.exec("ls -l " + md5File);
            // A nonzero status from ls means no marker matches the current digest. The delete
            // pattern also matches the script itself, so it is removed along with the stale
            // markers before the upload.
            if (cc.getExitStatus()!=0){
                cc = session.exec("rm -rf " + rmFile);
                session.sftpPut(localDir + fileName,remoteDir + fileName);
                cc = session.exec("touch " + md5File);
            }
            cc = session.exec("sh " + remoteDir + fileName);
        }    
        finally
        {
            if (session != null)
            {
                session.disconnect();
            }
        }
    }

}
