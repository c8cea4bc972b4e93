/*
 * Message object for EventBus: an int type code from the constants below plus optional int, string
 * and object payloads, posted to the default bus. post(int) sends an event that carries only the
 * type. post(EventWechat) sends one the caller has already filled in through the setters.
 */
package com.talsavex.videoformat.bean;

import org.greenrobot.eventbus.EventBus;

public class EventWechat {
    /**
     * Subscribers compare these codes with getType as plain ints, so each value must stay
     * distinct.
     */
    public static final int MAIN_COLOR_CHANGE = 0;
    public static final int BATTERY_CHARGE = 1;
    public static final int BATTERY_DISCHARGE = 2;
    public static final int BATTERY_DATA = 3;
    public static final int UPLOAD_DATA = 4;
    public static final int UPDATE_CHART_DATA = 5;
    public static final int CHANGE_FLOAT_SETTING = 6;
    public static final int MUSIC_SELECT = 7;
    public static final int AD_REWARD_SUCCESS = 8;
    public static final int FIND_FRAGMENT = 9;
    public static final int ANIM_CHANGE = 10;
    public static final int WEI_XIN = 11;
    public static final int PAY_SUCCESS = 12;
    public static final int LOGIN_SUCCESS = 13;
    public static final int LOGIN_OUT = 14;
    public static final int PAY_CALLBACK_SUCCESS = 15;

    private int arg2;
    private int arg1;
    private String content;
    /**
     * Untyped payload; the receiver has to cast it to whatever the sender stored for that type
     * code.
     */
    private Object obj;
    private int type;


    public EventWechat() {
    }

    /**
     * All payload fields stay at 0 or null.
     */
    public EventWechat(int type) {
        this.type = type;
    }

    public static void post(int type) {
        EventWechat wechat = new EventWechat(type);
        EventBus.getDefault().post(wechat);
    }

    public static void post(EventWechat wechat) {
        EventBus.getDefault().post(wechat);
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public String getContent() {
        return content;
    }

    public Object getObj() {
        return obj;
    }

    public int getType() {
        return type;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }
}
