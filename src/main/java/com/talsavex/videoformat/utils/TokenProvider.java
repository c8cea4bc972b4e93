package com.talsavex.videoformat.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.LoginBean;

/**
 * Keeps the signed-in account: the login answer (token and user) as JSON, and the member type.
 */
public class TokenProvider {
    private static final String KEY_LOGIN = "login_info";
    private static final String KEY_MEMBER_TYPE = "member_type";

    /**
     * The stored token, or "" when nobody is signed in (request parameters take no null).
     */
    public static String getToken() {
        LoginBean loginBean = getLoginBean();
        return loginBean == null || loginBean.getToken() == null ? "" : loginBean.getToken();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * null when nobody is signed in.
     */
    public static LoginBean getLoginBean() {
        String json = App.getInstance().getString(KEY_LOGIN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginBean.class);
    }

    /**
     * Stores a login answer; false (nothing stored) unless it parses and carries a token.
     */
    public static boolean saveLogin(String json) {
        try {
            LoginBean loginBean = new Gson().fromJson(json, LoginBean.class);
            if (loginBean == null || TextUtils.isEmpty(loginBean.getToken())) {
                return false;
            }
        } catch (JsonParseException e) {
            return false;
        }
        App.getInstance().putString(KEY_LOGIN, json);
        return true;
    }

    public static void logout() {
        App.getInstance().putString(KEY_LOGIN, "");
        saveMemberType(0);
    }

    public static void saveMemberType(int memberType) {
        App.getInstance().putInt(KEY_MEMBER_TYPE, memberType);
    }
}
