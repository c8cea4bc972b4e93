package com.talsavex.videoformat.network.config;

import android.content.Context;

/**
 * What the HTTP service is built from: the app context and the base URL.
 */
public class ServiceConfig {
    private final Context context;
    private final String baseUrl;

    public ServiceConfig(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
