/*
 * Wraps each occurrence of the leading non-empty keys in red font tags, applying keys in order so
 * later keys search the already marked text.
 */
package com.calbedor.webra.beans;

public class ManualMarker {
	/**
	 * @param content 原文
	 * @param keys 关键字，已处理成根据key匹配
	 * @return 添加标红标记的文本
	 */
	public static String marker(String content, String[] keys) {
		if (keys == null || keys.length == 0)
			return content;
		try {
			int index;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				if(keys[i] == null || "".equals(keys[i])){
					continue;
				}
				sb = new StringBuffer();
				index = 0;
				// Each pass appends the text before the match plus the tagged key, then continues
				// after the match; with no further match the rest is appended and the pass ends.
				while (content.length() > 0) {
					index = content.indexOf(keys[i]);
					if (index == -1) {
						sb.append(content);
						break;
					} else {
						sb.append(content.substring(0, index));
						sb.append("<font color=red>");
						sb.append(keys[i]);
						sb.append("</font>");
						if (index + keys[i].length() + 1 > content.length())
							content = content.substring(index
									+ keys[i].length());
						else
							content = content.substring(index
									+ keys[i].length());
					}
				}
				content = sb.toString();
				// Returns after applying the first non-empty key at index 4 or higher; empty
				// entries skip this check, so with keys[4] empty the key at index 5 is still
				// applied.
				if(i>3) //只处理前五个关键字
					return content;
			}
			return content;
		} catch (Exception e) {
			return content;
		}
	}
}
