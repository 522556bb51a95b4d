package com.wx.vmind.application.domain;

import com.wx.common.domain.BaseEntity;

import java.util.List;

import org.jdom.Element;

/**
 * 树节点：以 fatherId 指向父节点，可转为 &lt;tree&gt;&lt;item id text open&gt; 的 XML；也作查询结果行（id, text, parentId, levels, open）
 */
public class TreeNode extends BaseEntity {

	private static final long serialVersionUID = 1L;


	private String id;
	private String text;
	private String open;
	private String fatherId;
	private String parentId;
	private int levels;

	/**
	 * 把 fatherId 为 fatherId（null 表示根）的节点及其下 levels 层以内的子孙转为 &lt;tree id="0"&gt; 元素
	 */
	public static Element toElementByFatherId(List<TreeNode> nodes, int levels, String fatherId) {
		Element tree = new Element("tree");
		tree.setAttribute("id", "0");
		addChildren(tree, nodes, levels, fatherId);
		return tree;
	}

	private static void addChildren(Element parent, List<TreeNode> nodes, int levels, String fatherId) {
		if (levels <= 0) {
			return;
		}
		for (TreeNode n : nodes) {
			if (fatherId == null ? n.getFatherId() == null : fatherId.equals(n.getFatherId())) {
				Element item = new Element("item");
				item.setAttribute("id", n.getId());
				item.setAttribute("text", n.getText() == null ? "" : n.getText());
				if (n.getOpen() != null) {
					item.setAttribute("open", n.getOpen());
				}
				parent.addContent(item);
				addChildren(item, nodes, levels - 1, n.getId());
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getFatherId() {
		return fatherId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}
}
