package com.wx.vmind.task.domain;

/**
 * 窗口尺寸
 */
public class Dimension {
    private int width;
    private int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidthInScreen(int width) {
        this.width = width;
    }

    public void setHeightInScreen(int height) {
        this.height = height;
    }
}
