/*
 * Holds one word-list entry (word, alias, word class and enabled status) with setters that store
 * each value and pass its field name to BaseEntity's addProperty; static methods name the table,
 * the wordId key and the sequence, and toString prints one "name = value ; \r\n" line per field.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	词汇表
 */
public class WordLib extends BaseEntity {

	static final long serialVersionUID = 5982481912131638133L;

	protected int wordId;//   关  编号
	protected String word;//    词
	protected String alias;//    别名
	/**
	 * Defaults to 0, the sensitive/spy word class, so an entry whose flag is never set falls into
	 * that class.
	 */
	protected int flag;//    词类: 0.敏感词/间谍词,1.停用词,2.疑点词
	/**
	 * Also defaults to 0, which reads as disabled until setStatus(1) is called.
	 */
	protected int status;//   状态: 1表示启用,0表示停用,
	
	
	/**
	 * default constructor of entity WordLib
	 *
	 */
	public WordLib(){
	}
	  /**
	   * get table name of entity WordLib
	   */
	  public static String getTableName(){
	    return "wordLib";
	  }
	  
	  /**
	   * get primary key field name of entity WordLib
	   */
	  public static String getPrimaryName(){
	    return "wordId";
	  }
	  
	  /**
	   * get sequence name of entity WordLib
	   */
	  public static String getSequenceName(){
	    return "seq_wordLib";
	  }

	  public int getWordId() {
		  return wordId;
	  }

	  public void setWordId(int wordId) {
		  this.wordId = wordId;
		  this.addProperty("wordId");
	  }
	
	  public String getWord() {
		  return word;
	  }

	  public void setWord(String word) {
		  this.word = word;
		  this.addProperty("word");
	  }
	
	  public String getAlias() {
		  return alias;
	  }

	  public void setAlias(String alias) {
		  this.alias = alias;
		  this.addProperty("alias");
	  }
	
	  public int getFlag() {
		  return flag;
	  }

	  public void setFlag(int flag) {
		  this.flag = flag;
		  this.addProperty("flag");
	  }
	
	  public int getStatus() {
		  return status;
	  }

	  public void setStatus(int status) {
		  this.status = status;
		  this.addProperty("status");
	  }
	
	  public String toString() {
		    StringBuffer sb = new StringBuffer();
		    sb.append("wordId = ").append(this.wordId).append(" ; \r\n");
		    sb.append("word = ").append(this.word).append(" ; \r\n");
		    sb.append("alias = ").append(this.alias).append(" ; \r\n");
		    sb.append("flag = ").append(this.flag).append(" ; \r\n");
		    sb.append("status = ").append(this.status).append(" ; \r\n");
		    return sb.toString();
		  }
}
