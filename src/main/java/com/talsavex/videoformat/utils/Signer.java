package com.talsavex.videoformat.utils;

/**
 * Signs a request's pre-sign string (the server computes the same hash and compares).
 */
public class Signer {
    public static String sign(String preSignStr) {
        return HashUtils.hash(preSignStr);
    }
}
