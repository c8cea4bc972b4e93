/*
 * Base for settings objects that save themselves as Gson JSON in App storage, keyed by the
 * concrete class name. get reads that JSON back into the subclass, or falls back to the subclass's
 * init() when nothing is stored.
 */
package com.talsavex.videoformat.bean;

import android.text.TextUtils;

import com.talsavex.videoformat.App;
import com.google.gson.Gson;

public abstract class Config {

    public abstract <T> T init();

    public void save() {
        Gson gson = new Gson();
        String config = gson.toJson(this);
        App.getInstance().putString(getClass().getName(), config);
    }

    public <T> T get() {
        return get("");
    }

    /**
     * key is appended to the class name, so get("") reads exactly the entry save writes; save
     * never writes any other key.
     */
    public <T> T get(String key) {
        String config = App.getInstance().getString(getClass().getName() + key, "");
        if (!TextUtils.isEmpty(config)) {
            Gson gson = new Gson();
            return (T) gson.fromJson(config, getClass());
        } else {
            return init();
        }
    }


}
