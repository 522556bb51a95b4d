package com.wx.vmind.common;

import java.util.List;

import org.jdom.Content;
import org.jdom.Element;

/**
 * 树节点元素：加入父节点时按 order 由小到大排在同级的 TreeElement 之间（order 相同时按加入先后）
 */
public class TreeElement extends Element {

	private static final long serialVersionUID = 1L;

	private int order;

	public TreeElement(String name) {
		super(name);
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Element addContent(Content child) {
		if (child instanceof TreeElement) {
			List children = getContent();
			int index = children.size();
			for (int i = 0; i < children.size(); i++) {
				Object o = children.get(i);
				if (o instanceof TreeElement && ((TreeElement) o).getOrder() > ((TreeElement) child).getOrder()) {
					index = i;
					break;
				}
			}
			return addContent(index, child);
		}
		return super.addContent(child);
	}
}
