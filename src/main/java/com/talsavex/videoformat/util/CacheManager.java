/*
 * Lazily creates one shared CacheManager using double-checked locking.
 */
package com.talsavex.videoformat.util;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static volatile CacheManager instance;

    private CacheManager() {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    public static CacheManager getInstance() {
        // volatile lets this unlocked check see a fully built instance; the second check stops two
        // racing threads each creating one.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }
}
