/*
 * Plain holder with package-private fields: an integer id, creation and payment times stored as
 * strings, a money amount stored as a string, and an integer time_length. Each field has a getter
 * and a setter, and the class has no logic beyond these accessors.
 */
package com.talsavex.videoformat.bean;

public class VipBuyBean  {

    String createTime;
    int id;
    String money;
    String payTime;
    int time_length;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getTime_length() {
        return time_length;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

}
