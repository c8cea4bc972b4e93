package com.talsavex.videoformat.bean;

/**
 * One watermark region drawn on the player, in player pixels. The ratios turn it into video pixels.
 */
public class LocationBean {
    private int x;
    private int y;
    private int width;
    private int height;
    private double ratioX = 1;
    private double ratioY = 1;

    public LocationBean(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setRatioX(double ratioX) {
        this.ratioX = ratioX;
    }

    public void setRatioY(double ratioY) {
        this.ratioY = ratioY;
    }

    /**
     * x, y, width, height in video pixels.
     */
    public int[] getVideoLocation() {
        return new int[]{(int) (x * ratioX), (int) (y * ratioY), (int) (width * ratioX), (int) (height * ratioY)};
    }
}
