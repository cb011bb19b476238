package com.vimedia.core.common.utils;

/** Stand-in for the host framework's size, not its code: a width and height in px. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
