/*
 * Holds the settings for one clustering job: TRS server connection details, the database and
 * columns to read, filter and sort expressions, limits and a business code. check validates these
 * settings and test-connects to the server. It returns 0 when every check passes, or a negative
 * code for the first problem found.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSConnection;

public class ClusteringParam {
	private String id;
	private String host;
	private String port;	
	private String username;
	private String password;
	private String database;
	private String doccol;
	private String titlecol;
	private String idcol;
	private String sortexpr;
	private String whereexpr;
	private int maxcount;
	private int keepDay;
	private String business;
	
	
    public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public ClusteringParam(){
		
	}
	/**
	 * whereexpr comes before sortexpr in the argument list, the reverse of the field order.
	 */
	public ClusteringParam(String id,String host,String port,String username,String password,String database,
			String doccol,String titlecol,String idcol,String whereexpr,String sortexpr,int maxcount,int keepDay,String business){
		this.id = id;
		this.host = host;
		this.password = password;
		this.username = username;
		this.port = port;
		this.database = database;
		this.doccol = doccol;
		this.titlecol = titlecol;
		this.idcol = idcol;
		this.whereexpr = whereexpr;
		this.sortexpr = sortexpr;
		this.maxcount = maxcount;
		this.keepDay = keepDay;
		this.business=business;
	}
	/**
	 * Checks run in order, and the first failure decides the code. The code is -1 if any required
	 * field is null (sortexpr and whereexpr are not required). Next come -2, -4, -5, -6 and -7 for
	 * a blank id, database, doccol, titlecol or idcol, then -8 unless business is exactly "1" or
	 * "3", and finally -3 if connecting fails. For example, a blank database with business "2"
	 * gives -4.
	 */
	public int check(){
		if(this.id == null || this.host == null || this.username == null || this.port == null ||
				this.password == null || this.database == null || this.doccol == null || this.titlecol == null ||
				this.idcol == null || this.business==null)return -1;
		if(this.id.trim().equals(""))return -2;
		if(this.database.trim().equals(""))return -4;
		if(this.doccol.trim().equals(""))return -5;
		if(this.titlecol.trim().equals(""))return -6;
		if(this.idcol.trim().equals("")) return -7;
		if (!this.business.equals("3") && !this.business.equals("1")) return -8;
		// A blank host, port, username or password is not rejected earlier; it can only surface
		// here as -3 if the connection fails.
		com.eprobiti.trs.TRSConnection conn = null;
		try{
			conn = new TRSConnection();
			// This only proves that the connection opens. The connection is closed in finally, and
			// errors from close are ignored.
			conn.connect(this.host,this.port,this.username,this.password);
		}catch(Exception e){
			return -3;
		}finally{
			try{
				if(conn != null){
					conn.close();
					conn = null;
				}
			}catch(Exception e){
				
			}
		}
		return 0;
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String database) {
		this.database = database;
	}
	public String getDoccol() {
		return doccol;
	}
	public void setDoccol(String doccol) {
		this.doccol = doccol;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIdcol() {
		return idcol;
	}
	public void setIdcol(String idcol) {
		this.idcol = idcol;
	}
	public int getMaxcount() {
		return maxcount;
	}
	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSortexpr() {
		return sortexpr;
	}
	public void setSortexpr(String sortexpr) {
		this.sortexpr = sortexpr;
	}
	public String getTitlecol() {
		return titlecol;
	}
	public void setTitlecol(String titlecol) {
		this.titlecol = titlecol;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getWhereexpr() {
		return whereexpr;
	}
	public void setWhereexpr(String whereexpr) {
		this.whereexpr = whereexpr;
	}
	public int getKeepDay() {
		return keepDay;
	}
	public void setKeepDay(int keepDay) {
		this.keepDay = keepDay;
	}
}
