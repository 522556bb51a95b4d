/*
 * Holds one row of a statistics table. The row has a kind and a property, each as an id plus a
 * name, a row number, case and clue counts, and a breakdown (email, im, webchat, game, webbbs,
 * http, special, other) next to a sumall total. Every value is a plain int or string that is set
 * and read on its own.
 */
package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class CasesQuarterEx extends BaseEntity {
	/**
	 * If instances are serialized, this fixed id stops the stream class id from being recomputed
	 * when members change, so it must stay as it is for stored forms to load.
	 */
	private static final long serialVersionUID = -6223243591253777269L;
	/**
	 * The id and name of each pair (kindid and kind, propertyid and property) are set separately,
	 * and nothing keeps the name matching the id.
	 */
	private int kindid;
	private String kind;
	private int propertyid;
	private String property;
	private int no;
	private int cases;
	private int clue;
	private int cluereal;
	private int casesspy;
	
	/**
	 * sumall is stored independently of the eight counters that follow. Nothing here checks that
	 * it equals their sum, so the code that fills the row must keep that true.
	 */
	private int sumall;
	private int email;
	private int im;
	private int webchat;
	private int game;
	private int webbbs;
	private int http;
	private int special;
	private int other;
	
	public int getCases() {
		return cases;
	}
	public void setCases(int cases) {
		this.cases = cases;
	}
	public int getCasesspy() {
		return casesspy;
	}
	public void setCasesspy(int casesspy) {
		this.casesspy = casesspy;
	}
	public int getClue() {
		return clue;
	}
	public void setClue(int clue) {
		this.clue = clue;
	}
	public int getCluereal() {
		return cluereal;
	}
	public void setCluereal(int cluereal) {
		this.cluereal = cluereal;
	}
	public int getEmail() {
		return email;
	}
	public void setEmail(int email) {
		this.email = email;
	}
	public int getGame() {
		return game;
	}
	public void setGame(int game) {
		this.game = game;
	}
	public int getHttp() {
		return http;
	}
	public void setHttp(int http) {
		this.http = http;
	}
	public int getIm() {
		return im;
	}
	public void setIm(int im) {
		this.im = im;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public int getKindid() {
		return kindid;
	}
	public void setKindid(int kindid) {
		this.kindid = kindid;
	}
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public int getOther() {
		return other;
	}
	public void setOther(int other) {
		this.other = other;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public int getPropertyid() {
		return propertyid;
	}
	public void setPropertyid(int propertyid) {
		this.propertyid = propertyid;
	}
	public int getSpecial() {
		return special;
	}
	public void setSpecial(int special) {
		this.special = special;
	}
	public int getSumall() {
		return sumall;
	}
	public void setSumall(int sumall) {
		this.sumall = sumall;
	}
	public int getWebbbs() {
		return webbbs;
	}
	public void setWebbbs(int webbbs) {
		this.webbbs = webbbs;
	}
	public int getWebchat() {
		return webchat;
	}
	public void setWebchat(int webchat) {
		this.webchat = webchat;
	}
}
