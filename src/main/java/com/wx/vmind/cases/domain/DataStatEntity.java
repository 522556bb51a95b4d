package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class DataStatEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int type;
	private String kind;
	private Long kindid;
	private String property;
	private Long propertyid;
	private Long cases;
	private Long casesend;
	private Long cluecount;
	private Long cluereal;
	private Long sumalllog;
	private Long emaillog;
	private Long email;
	private Long imlog;
	private Long im;
	private Long webchatlog;
	private Long webchat;
	private Long gamelog;
	private Long game;
	private Long webbbslog;
	private Long webbbs;
	private Long httplog;
	private Long http;
	private Long otherlog;
	private Long other;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public Long getKindid() {
		return kindid;
	}

	public void setKindid(Long kindid) {
		this.kindid = kindid;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Long getPropertyid() {
		return propertyid;
	}

	public void setPropertyid(Long propertyid) {
		this.propertyid = propertyid;
	}

	public Long getCases() {
		return cases;
	}

	public void setCases(Long cases) {
		this.cases = cases;
	}

	public Long getCasesend() {
		return casesend;
	}

	public void setCasesend(Long casesend) {
		this.casesend = casesend;
	}

	public Long getCluecount() {
		return cluecount;
	}

	public void setCluecount(Long cluecount) {
		this.cluecount = cluecount;
	}

	public Long getCluereal() {
		return cluereal;
	}

	public void setCluereal(Long cluereal) {
		this.cluereal = cluereal;
	}

	public Long getSumalllog() {
		return sumalllog;
	}

	public void setSumalllog(Long sumalllog) {
		this.sumalllog = sumalllog;
	}

	public Long getEmaillog() {
		return emaillog;
	}

	public void setEmaillog(Long emaillog) {
		this.emaillog = emaillog;
	}

	public Long getEmail() {
		return email;
	}

	public void setEmail(Long email) {
		this.email = email;
	}

	public Long getImlog() {
		return imlog;
	}

	public void setImlog(Long imlog) {
		this.imlog = imlog;
	}

	public Long getIm() {
		return im;
	}

	public void setIm(Long im) {
		this.im = im;
	}

	public Long getWebchatlog() {
		return webchatlog;
	}

	public void setWebchatlog(Long webchatlog) {
		this.webchatlog = webchatlog;
	}

	public Long getWebchat() {
		return webchat;
	}

	public void setWebchat(Long webchat) {
		this.webchat = webchat;
	}

	public Long getGamelog() {
		return gamelog;
	}

	public void setGamelog(Long gamelog) {
		this.gamelog = gamelog;
	}

	public Long getGame() {
		return game;
	}

	public void setGame(Long game) {
		this.game = game;
	}

	public Long getWebbbslog() {
		return webbbslog;
	}

	public void setWebbbslog(Long webbbslog) {
		this.webbbslog = webbbslog;
	}

	public Long getWebbbs() {
		return webbbs;
	}

	public void setWebbbs(Long webbbs) {
		this.webbbs = webbbs;
	}

	public Long getHttplog() {
		return httplog;
	}

	public void setHttplog(Long httplog) {
		this.httplog = httplog;
	}

	public Long getHttp() {
		return http;
	}

	public void setHttp(Long http) {
		this.http = http;
	}

	public Long getOtherlog() {
		return otherlog;
	}

	public void setOtherlog(Long otherlog) {
		this.otherlog = otherlog;
	}

	public Long getOther() {
		return other;
	}

	public void setOther(Long other) {
		this.other = other;
	}
}
