/*
 * Builds signed parameter maps for network requests. Each map carries a Unix time in seconds and a
 * "key" signature computed over a string that ends with that same time, so the receiver can
 * rebuild the signed string from the sent time.
 */
package com.talsavex.videoformat.utils;

import com.talsavex.videoformat.Constants;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static Map<String,Object> commonParams(){
        Map<String, Object> params = new HashMap<>();

        int tm = (int) (System.currentTimeMillis() / 1000);
        String preSignStr = DeviceInfo.getDeviceKey() + Constants.keyValue + tm;
        String sign = Signer.sign(preSignStr);

        params.put("tm", String.valueOf(tm));
        params.put("key", sign);
        params.put("token", TokenProvider.getToken());
        params.put("device_id", DeviceInfo.getDeviceKey());
        return params;
    }

    public static Map<String, String> feedbackParams(String text){
        Map<String, String> params = new HashMap<>();
        int tm = (int) (System.currentTimeMillis() / 1000);
        // The feedback text only enters the signature and is not put in the map, so the caller has
        // to add it separately.
        String preSignStr = text + "feedback" + tm;
        String sign = Signer.sign(preSignStr);
        params.put("tm", String.valueOf(tm));
        params.put("key", sign);
        return params;
    }

}
