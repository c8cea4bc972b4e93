package com.talsavex.videoformat.bean;

import com.talsavex.videoformat.widget.selectable.Checkable;

/**
 * One membership plan from the price list. check is the selection state the plan list keeps.
 */
public class VipType implements Checkable {
    private int id;
    private String price;
    private String original_price;
    private int time_length;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getTime_length() {
        return time_length;
    }

    @Override
    public boolean getCheck() {
        return check;
    }

    @Override
    public void setCheck(boolean check) {
        this.check = check;
    }
}
