/*
 * Keeps one cached copy of the app's settings. It is built from the JSON string stored in App
 * under Constants.configInfoKey, or from the field defaults when that string is empty. getInstance
 * parses the string with Gson and derives needGood from hprat through RateUtils.isHit. It then
 * fills in a missing package name or message and copies the ad and ad_down flags into the stored
 * "banner" and "addown" booleans. Callers keep getting the cached object until they pass
 * fresh=true, so a newly stored string only takes effect after such a call.
 */
package com.talsavex.videoformat.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.utils.RateUtils;
import com.google.gson.Gson;

public class BaseConfig {
    /**
     * Shared cache. It is null until the first getInstance call and is replaced by each call with
     * fresh=true.
     */
    private static BaseConfig baseConfig;

    public static BaseConfig getInstance() {
        return getInstance(false);
    }

    /**
     * With fresh=false only the first call does the work; fresh=true forces a reread and rebuild
     * even when an instance is already cached.
     */
    public static BaseConfig getInstance(boolean fresh) {
        if (baseConfig == null || fresh) {

            String config = App.getInstance().getString(Constants.configInfoKey, "");
            // An empty or missing string gives a plain instance with the initializer defaults:
            // ad_down true, backTime 30 and every counter 1.
            if (TextUtils.isEmpty(config)) {
                baseConfig = new BaseConfig();
            } else {
                Gson gson = new Gson();
                baseConfig = gson.fromJson(config, BaseConfig.class);
            }

            // Only ever writes true; a false ad leaves whatever "banner" value was stored before.
            if (baseConfig.isAd()) {
                App.getInstance().putBoolean("banner", true);
            }
            // needGood is recomputed on every rebuild, so any value in the JSON is overwritten. A
            // blank hprat gives false; otherwise RateUtils.isHit decides.
            if (!TextUtils.isEmpty(baseConfig.getHprat()) && RateUtils.isHit(baseConfig.getHprat())) {
                baseConfig.setNeedGood(true);
            } else {
                baseConfig.setNeedGood(false);
            }
            // Falls back to this app's own package name when the JSON lacks one.
            if (StringUtils.isEmpty(baseConfig.getPackgeName())) {
                baseConfig.setPackgeName(App.getInstance().getPackageName());
            }
            // A fixed default message is used when the JSON has none or an empty one.
            if (StringUtils.isEmpty(baseConfig.getGoodMessge())) {
                baseConfig.setGoodMessge("前往商店评论");
            }
            // Only a false ad_down writes "addown", and it writes false; a true value leaves the
            // stored flag untouched.
            if (!baseConfig.isAd_down()) {
                App.getInstance().putBoolean("addown", false);
            }
        }
        return baseConfig;
    }

    private boolean ad;

    /**
     * Initializers like this survive Gson parsing for keys the JSON omits, because the class has
     * an implicit no-argument constructor.
     */
    private boolean ad_down=true;

    private int backTime=30;
    private String hpstr;

    private String hprat;

    /**
     * Derived in getInstance rather than taken from storage.
     */
    private boolean needGood;

    private String packgeName;

    private String goodMessge;

    private int sp_csj=1;
    private int sp_gdt=1;
    private int bn_csj1=1;
    private int bn_gdt1=1;
    private int nt_csj1=1;
    private int nt_gdt1=1;
    private int in_csj1=1;
    private int in_gdt1=1;


    public int getBackTime() {
        return backTime;
    }

    public int getBn_csj1() {
        return bn_csj1;
    }

    public int getBn_gdt1() {
        return bn_gdt1;
    }

    public String getGoodMessge() {
        return goodMessge;
    }

    public String getHprat() {
        return hprat;
    }

    public String getHpstr() {
        return hpstr;
    }

    public int getIn_csj1() {
        return in_csj1;
    }

    public int getIn_gdt1() {
        return in_gdt1;
    }

    public int getNt_csj1() {
        return nt_csj1;
    }

    public int getNt_gdt1() {
        return nt_gdt1;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public int getSp_csj() {
        return sp_csj;
    }

    public int getSp_gdt() {
        return sp_gdt;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isAd_down() {
        return ad_down;
    }

    public boolean isNeedGood() {
        return needGood;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAd_down(boolean ad_down) {
        this.ad_down = ad_down;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public void setBn_csj1(int bn_csj1) {
        this.bn_csj1 = bn_csj1;
    }

    public void setBn_gdt1(int bn_gdt1) {
        this.bn_gdt1 = bn_gdt1;
    }

    public void setGoodMessge(String goodMessge) {
        this.goodMessge = goodMessge;
    }

    public void setHprat(String hprat) {
        this.hprat = hprat;
    }

    public void setHpstr(String hpstr) {
        this.hpstr = hpstr;
    }

    public void setIn_csj1(int in_csj1) {
        this.in_csj1 = in_csj1;
    }

    public void setIn_gdt1(int in_gdt1) {
        this.in_gdt1 = in_gdt1;
    }

    public void setNeedGood(boolean needGood) {
        this.needGood = needGood;
    }

    public void setNt_csj1(int nt_csj1) {
        this.nt_csj1 = nt_csj1;
    }

    public void setNt_gdt1(int nt_gdt1) {
        this.nt_gdt1 = nt_gdt1;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public void setSp_csj(int sp_csj) {
        this.sp_csj = sp_csj;
    }

    public void setSp_gdt(int sp_gdt) {
        this.sp_gdt = sp_gdt;
    }
}
