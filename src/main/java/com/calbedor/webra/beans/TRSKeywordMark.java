package com.calbedor.webra.beans;

/**
 * 正文中一个命中标记的位置信息
 */
public class TRSKeywordMark {
	private int id;
	private int startPos;
	private int endPos;
	private int nextStep;
	private String name;
	private boolean b_change;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public int getNextStep() {
		return nextStep;
	}

	public void setNextStep(int nextStep) {
		this.nextStep = nextStep;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isB_change() {
		return b_change;
	}

	public void setB_change(boolean b_change) {
		this.b_change = b_change;
	}
}
