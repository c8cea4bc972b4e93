package com.talsavex.videoformat.utils;

import java.util.Random;

/**
 * Rate draws: hprat is a percentage (0-100) of starts that ask for a review.
 */
public class RateUtils {
    private static final Random RANDOM = new Random();

    public static boolean isHit(String rate) {
        try {
            return RANDOM.nextInt(100) < Integer.parseInt(rate.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
