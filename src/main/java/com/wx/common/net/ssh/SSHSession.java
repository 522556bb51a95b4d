/*
 * Runs shell commands and SFTP transfers on a remote server over SSH using JSch. Credentials come
 * either from the constructor or, per host, from a class-wide HostConfig that an initHostConfig
 * method must fill before the host-only constructor is used. A session is opened by connect and
 * released by disconnect; exec, sftpGet and sftpPut each open their own channel on that session
 * and close it before returning, so they need connect to have succeeded first. JSch and I/O
 * failures surface as SSHException.
 */
package com.wx.common.net.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.wx.common.net.CommandContext;
import com.wx.common.net.config.HostConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于SSH协议方式连接到远程服务器：<br/>
 * 1. 直接执行命令；<br/>
 * 2. SFTP文件操作；<br/>
 *<br/>
 * 通过使用该类可以连接到远程服务器上，执行相关调用，文件远程获取或下载等功能.<br/>
 * 说    明：<br/>
 * 在使用该类进行远程调用之前，需要一次性的调用 initHostConfig 方法。主要是解析
 * 相关配置文件：如用户名、密码等。
 */
public class SSHSession {

	public static final String USER = "user";
	public static final String PASSWORD = "password";

	private static Log log = LogFactory.getLog(SSHSession.class);

	private String host;
	private String user;
	private String password;
	private Session session;
	/**
	 * Shared by all instances; only the host-only constructor reads it.
	 */
	private static HostConfig hostConfig;//主机配置,从配置文件读取

	/**
	 * 初始化远程服务器的连接配置.
	 * 
	 * @param config
	 *            配置类
	 * @throws SSHException
	 */
	public static void initHostConfig(HostConfig config) throws SSHException {
		hostConfig = config;
	}

	/**
	 * 初始化远程服务器的连接配置.
	 * 
	 * @param filePath
	 *            配置文件路径
	 * @throws SSHException
	 */
	public static void initHostConfig(String filePath) throws SSHException {
		// Creates the shared HostConfig once under a class lock; later calls reload into the same
		// instance, which clears its earlier settings.
		try {
				if (hostConfig == null){
					synchronized (SSHSession.class) {
						if (hostConfig == null){
							hostConfig = new HostConfig();}
					}}
				hostConfig.loadConfig(filePath);
				log.info("[ssh.init]config parse OK.");
		} catch (Exception e) {
			throw new SSHException("initHostConfig failed:"+filePath, e);
		}  
	}
	
	/**
	 * 初始化远程服务器的连接配置.
	 * 
	 * @param is
	 *            配置文件输入流
	 * @throws SSHException
	 */
	public static void initHostConfig(InputStream is) throws SSHException {
		try {
			if (hostConfig == null){
				synchronized (SSHSession.class) {
					if (hostConfig == null){
						hostConfig = new HostConfig();}
				}}
			hostConfig.loadConfig(is);
			log.info("[ssh.init]config parse OK.");
		} catch (Exception e) {
			throw new SSHException("initHostConfig failed.", e);
		}  
	}

	/**
	 * Needs initHostConfig to have run first, otherwise hostConfig is null and this throws
	 * NullPointerException; values missing for the host and from the defaults stay null.
	 */
	public SSHSession(String host){
		this.host = host;
		user = hostConfig.getHostConfigValue(host, USER);
		password = hostConfig.getHostConfigValue(host, PASSWORD);
	}
	
	public SSHSession(String host, String user, String password){
		this.host = host;
		this.user = user;
		this.password = password;
	}

	/**
	 * SSH连接.
	 * 
	 * @throws SSHException
	 */
	public void connect() throws SSHException {
		// An already connected session is reused; otherwise a fresh JSch session on port 22
		// replaces the old one.
		try {
			if (session != null && session.isConnected()) {
				log.info("[ssh.session]connect already OK.");
				return;
			}

			JSch jsch = new JSch();
			// 端口默认为22
			session = jsch.getSession(user, host, 22);
			session.setPassword(password);
			
			log.info("[ssh.session]connect to server: " + user + "@" + host);
			
			session.connect();
			log.info("[ssh.session]connect OK.");
		} catch (JSchException e) {
			// Wraps the JSchException's message and cause rather than the exception itself.
			throw new SSHException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * SSH连接断开
	 */
	public void disconnect() {
		if (session == null) {
			log.info("[ssh.session]disconnect nothing for session is null.");
			return;
		}
		if (session.isConnected()){
			session.disconnect();
			log.info("[ssh.session]disconnect OK.");
		}else{
			log.info("[ssh.session]disconnect already OK.");
		}
		// Dropping the reference makes the next connect build a new session.
		session = null;
	}

	/**
	 * 执行命令调用.
	 * 
	 * @param command
	 *            执行命令串
	 * @return
	 * @throws SSHException
	 */
	public CommandContext exec(String command) throws SSHException {
		try {
			// Requires connect to have succeeded; with session null this throws
			// NullPointerException.
			CommandContext cmdContext = new CommandContext(command);
			Channel channel = session.openChannel("exec");
			((ChannelExec) channel).setCommand(command);
			InputStream in = channel.getInputStream();
			
			channel.connect();
			log.debug("[ssh.channel]connect(exec) OK.");

			StringBuffer result = new StringBuffer();
			int BUF_SIZE = 1024;
			byte[] tmp = new byte[BUF_SIZE];

			// Polls once per second: drains whatever bytes are ready, then stops when the channel
			// closes, saving exit status and output. A command that runs 2.5 s is seen closed on
			// about the third check, so exec returns after roughly 3 s.
			while (true) {
				while (in.available() > 0) {
					int i = in.read(tmp, 0, BUF_SIZE);
					if (i < 0)
						break;
					// Bytes are decoded with the platform default charset, one chunk of up to 1024
					// bytes at a time.
					result.append(new String(tmp, 0, i));
				}
				if (channel.isClosed()) {
					cmdContext.setExitStatus(channel.getExitStatus());
					cmdContext.setResult(result.toString());
					
					if (log.isDebugEnabled()){
						log.debug("[ssh.exec]exit status=" + cmdContext.getExitStatus() + "; command=" + cmdContext.getCommand() + "\r\n" + cmdContext.getResult());
					}else{
						log.info("[ssh.exec]exit status=" + cmdContext.getExitStatus() + "; command=" + cmdContext.getCommand());
					}
					break;
				}
				try {
					// An interrupted sleep is ignored and polling continues.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			channel.disconnect();
			log.debug("[ssh.channel]disconnect(exec) OK.");
			return cmdContext;
		} catch (JSchException e) {
			throw new SSHException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			throw new SSHException("io error", e);
		}
	}

	/**
	 * 将远程服务器上的文件获取到本机.
	 * 
	 * @param remoteFile
	 *            远程文件绝对路径
	 * @param localFile
	 *            本地文件绝对路径
	 * @throws SSHException
	 */
	public int sftpGet(String remoteFile, String localFile) throws SSHException {
		try {
			// Each transfer opens its own sftp channel on the connected session and closes it
			// before returning.
			Channel channel = session.openChannel("sftp");
			channel.connect();
			log.debug("[ssh.channel]connect(sftp) OK.");
			
			ChannelSftp sftpChannel = (ChannelSftp) channel;
			sftpChannel.get(remoteFile, localFile);
			if (log.isInfoEnabled()){
				log.info("[ssh.sftp]get file OK. " + remoteFile + " --> " + localFile);}
			
			channel.disconnect();
			log.debug("[ssh.channel]disconnect(sftp) OK.");
			
			return channel.getExitStatus();
		} catch (JSchException e) {
			throw new SSHException(e.getMessage(), e.getCause());
		} catch (SftpException e) {
			// Wraps only the SftpException text and its cause.
			throw new SSHException("sftp get error:" + e.toString(), e.getCause());
		}
	}

	/**
	 * 将本地文件上传到远程服务器.
	 * 
	 * @param localFile
	 *            本地文件绝对路径
	 * @param remoteFile
	 *            远程文件绝对路径
	 * @throws SSHException
	 */
	public int sftpPut(String localFile, String remoteFile) throws SSHException {
		try {
			// Same channel handling as sftpGet, copying the local file to the remote path.
			Channel channel = session.openChannel("sftp");
			channel.connect();
			log.debug("[ssh.channel]connect(sftp) OK.");
			
			ChannelSftp sftpChannel = (ChannelSftp) channel;
			sftpChannel.put(localFile, remoteFile);
			if (log.isInfoEnabled()){
				log.info("[ssh.sftp]put file OK. " + localFile + " --> " + remoteFile);}
			
			channel.disconnect();
			log.debug("[ssh.channel]disconnect(sftp) OK.");
			
			return channel.getExitStatus();
		} catch (JSchException e) {
			throw new SSHException(e.getMessage(), e.getCause());
		} catch (SftpException e) {
			throw new SSHException("sftp put error:" + e.toString(), e.getCause());
		}
	}
}
