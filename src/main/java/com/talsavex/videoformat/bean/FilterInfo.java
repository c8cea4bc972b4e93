package com.talsavex.videoformat.bean;

/**
 * One entry of the filter list: its shown name and whether it is the chosen one.
 */
public class FilterInfo {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
