package com.wx.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * 图片水印
 */
public class WaterMark {

	/**
	 * 把 src 画满 tag，再在 (x, y) 以透明度 alpha 写上文字，返回 tag
	 */
	public static BufferedImage pressText(String text, Image src, BufferedImage tag, Color color, Font font, int x,
			int y, float alpha) {
		Graphics2D g = tag.createGraphics();
		try {
			g.drawImage(src, 0, 0, tag.getWidth(), tag.getHeight(), null);
			if (text != null && text.length() > 0) {
				g.setColor(color);
				g.setFont(font);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
				g.drawString(text, x, y);
			}
		} finally {
			g.dispose();
		}
		return tag;
	}
}
