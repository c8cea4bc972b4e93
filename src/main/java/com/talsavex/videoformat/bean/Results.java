/*
 * One record in a FeedBacks page: an int aid and type, several strings and a createTime held as
 * java.util.Date. Each field has a getter and setter and there is no other logic.
 */
package com.talsavex.videoformat.bean;

import java.util.Date;

public class Results {

    private int aid;
    private String appName;
    private String c_name;
    private String c_number;
    private String content;
    /**
     * Date is mutable and the getter and setter hand over the same object, so a caller that
     * changes it changes this record as well.
     */
    private Date createTime;
    private String device;
    private String img;
    private String ip;
    /**
     * Plain int with no mapping to named values here; it is 0 when never set.
     */
    private int type;

    public int getAid() {
        return aid;
    }

    public String getAppName() {
        return appName;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_number() {
        return c_number;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDevice() {
        return device;
    }

    public String getImg() {
        return img;
    }

    public String getIp() {
        return ip;
    }

    public int getType() {
        return type;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_number(String c_number) {
        this.c_number = c_number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setType(int type) {
        this.type = type;
    }
}
