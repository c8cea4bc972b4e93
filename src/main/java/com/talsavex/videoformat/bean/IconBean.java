package com.talsavex.videoformat.bean;

/**
 * A benefit tile: an icon resource and its label.
 */
public class IconBean {
    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
