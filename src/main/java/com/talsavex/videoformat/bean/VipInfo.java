package com.talsavex.videoformat.bean;

import android.text.TextUtils;

/**
 * Membership info from the member-info answer, stored as JSON like every Config. Nothing stored
 * means no membership.
 */
public class VipInfo extends Config {
    private String mem_time;
    private int memberType;

    @Override
    public VipInfo init() {
        VipInfo info = new VipInfo();
        info.setMem_time("0000-00-00 00:00:00");
        return info;
    }

    public boolean isMember() {
        return !TextUtils.isEmpty(mem_time) && !"0000-00-00 00:00:00".equals(mem_time);
    }

    public String getMem_time() {
        return mem_time;
    }

    public void setMem_time(String mem_time) {
        this.mem_time = mem_time;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
