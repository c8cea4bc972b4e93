/*
 * Constructing one forces the CacheManager singleton into existence.
 */
package com.talsavex.videoformat.util;

import java.util.HashMap;

public class CacheHolder {

    public CacheHolder() {
        CacheManager.getInstance();
        new HashMap<>();
    }
}
