package com.talsavex.videoformat.network.api;

/**
 * The app's data manager: holds the Retrofit endpoints of http.ApiService.
 */
public class ApiService {
    private final com.talsavex.videoformat.http.ApiService apiService;

    public ApiService(com.talsavex.videoformat.http.ApiService apiService) {
        this.apiService = apiService;
    }

    public com.talsavex.videoformat.http.ApiService getApiService() {
        return apiService;
    }
}
