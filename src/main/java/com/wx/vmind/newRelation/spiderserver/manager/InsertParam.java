package com.wx.vmind.newRelation.spiderserver.manager;

import java.sql.Timestamp;

/**
 * Plain holder for the fields of one record. No setter checks its argument or makes a copy of it.
 */
public class InsertParam {

	private String vIdentityGroup;
	private String protocolName;
	private String account;
	private String gameServerName;
	private String fromGroup;
	private String toGroup;
	private int tier;
	
	private int associateEnableFlag; //是否能进行数据分组
	private int dataid;
	private String fromUsername;
	private String toUsername;
	private int protocolId;
	private Timestamp capturetime;  // 时间
	/**
	 * Addresses and ports are held as long. The ports also have int setters that widen into these
	 * same fields.
	 */
	private long srcIp;
	private long srcPort;
	private long dstIp;
	private long dstPort;
	private String dialPhone;  //  主叫号码
	private String dialAccount;//  受叫号码
	private String fromNickname;
	private String toNickname;
	private String content;  // 内容
	private String username;
	private String password;
	private String subject;
	private String server; // 区
	private String gameRoom; // 角色名
	
	private String fromvIdentityName;
	private String tovIdentityName;
	
	private int aspectFlag; // 方面标志位
	private int rowcon; // 单条连接
	
	public String getAccount() {
		return account;
	}
	
	
	public int getAssociateEnableFlag() {
		return associateEnableFlag;
	}

	public void setAssociateEnableFlag(int associateEnableFlag) {
		this.associateEnableFlag = associateEnableFlag;
	}

	public String getFromGroup() {
		return fromGroup;
	}
	public void setFromGroup(String fromGroup) {
		this.fromGroup = fromGroup;
	}
	public int getTier() {
		return tier;
	}
	public void setTier(int tier) {
		this.tier = tier;
	}
	public String getToGroup() {
		return toGroup;
	}
	public void setToGroup(String toGroup) {
		this.toGroup = toGroup;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getGameServerName() {
		return gameServerName;
	}
	public void setGameServerName(String gameServerName) {
		this.gameServerName = gameServerName;
	}
	public String getProtocolName() {
		return protocolName;
	}
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}
	public String getVIdentityGroup() {
		return vIdentityGroup;
	}
	/**
	 * These accessors spell VIdentityGroup with a capital V, while fromvIdentityName and
	 * tovIdentityName keep a lower-case v.
	 */
	public void setVIdentityGroup(String identityGroup) {
		vIdentityGroup = identityGroup;
	}
	public Timestamp getCapturetime() {
		return capturetime;
	}

	/**
	 * Keeps the caller's Timestamp itself. Timestamp is mutable, so later changes to it show
	 * through the getter.
	 */
	public void setCapturetime(Timestamp capturetime) {
		this.capturetime = capturetime;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getDataid() {
		return dataid;
	}
	public void setDataid(int dataid) {
		this.dataid = dataid;
	}
	public String getDialAccount() {
		return dialAccount;
	}
	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}
	public String getDialPhone() {
		return dialPhone;
	}
	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}
	/**
	 * Overload of setDstPort(long). The int is widened, so both calls store the same value and
	 * getDstPort returns it as long.
	 */
	public void setDstPort(int dstPort) {
		this.dstPort = dstPort;
	}
	public String getFromNickname() {
		return fromNickname;
	}
	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}
	public String getFromUsername() {
		return fromUsername;
	}
	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}
	public String getGameRoom() {
		return gameRoom;
	}
	public void setGameRoom(String gameRoom) {
		this.gameRoom = gameRoom;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getProtocolId() {
		return protocolId;
	}
	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * Same widening as setDstPort(int): srcPort stays a long whichever setter is used.
	 */
	public void setSrcPort(int srcPort) {
		this.srcPort = srcPort;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getToNickname() {
		return toNickname;
	}
	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}
	public String getToUsername() {
		return toUsername;
	}
	public void setToUsername(String toUsername) {
		this.toUsername = toUsername;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getDstIp() {
		return dstIp;
	}

	public void setDstIp(long dstIp) {
		this.dstIp = dstIp;
	}

	public long getDstPort() {
		return dstPort;
	}

	public void setDstPort(long dstPort) {
		this.dstPort = dstPort;
	}

	public long getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(long srcIp) {
		this.srcIp = srcIp;
	}

	public long getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(long srcPort) {
		this.srcPort = srcPort;
	}


	public int getAspectFlag()
	{
		return aspectFlag;
	}


	public void setAspectFlag(int aspectFlag)
	{
		this.aspectFlag = aspectFlag;
	}


	public String getFromvIdentityName()
	{
		return fromvIdentityName;
	}


	public void setFromvIdentityName(String fromvIdentityName)
	{
		this.fromvIdentityName = fromvIdentityName;
	}


	public int getRowcon()
	{
		return rowcon;
	}


	public void setRowcon(int rowcon)
	{
		this.rowcon = rowcon;
	}


	public String getTovIdentityName()
	{
		return tovIdentityName;
	}


	public void setTovIdentityName(String tovIdentityName)
	{
		this.tovIdentityName = tovIdentityName;
	}


}
