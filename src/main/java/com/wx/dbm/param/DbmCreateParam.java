package com.wx.dbm.param;

/**
 * 类DbmCreateParam定义了新增数据库操作的入参对象
 *
 */
public class DbmCreateParam extends DbmParam {
	
	/**
	 * Set only by setGenerateIdentity; no method clears it again.
	 */
	protected boolean hasIdentity = false;
	protected String sequenceName;
	/**
	 * Stays 0 until setId is called.
	 */
	protected long id;
	
	/**
	 * 是否产生序号
	 * 
	 * @return 是否产生序号
	 */
	public boolean hasIdentity() {
		return hasIdentity;
	}
	
	/**
	 * 获取序列名
	 * 
	 * @return 序列名
	 */
	public String getSequenceName() {
		return sequenceName;
	}
	
	/**
	 * 设置产生序号
	 */
	public void setGenerateIdentity() {
		hasIdentity = true;
	}
	
	/**
	 * 设置产生序号,并指定序列名
	 * 
	 * @param sequenceName 序列名
	 */
	public void setGenerateIdentity(String sequenceName) {
		setGenerateIdentity();
		// The flag is set even when sequenceName is null.
		this.sequenceName = sequenceName;
	}
	
	/**
	 * 获取序号
	 * 
	 * @return 序号
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * 设置序号
	 * 
	 * @param id 序号
	 */
	public void setId(long id) {
		this.id = id;
	}
}
