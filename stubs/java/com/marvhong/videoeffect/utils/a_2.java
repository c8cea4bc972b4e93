// Stand-in for marvhong videoeffect's ConfigUtils (obfuscated a_2): holds the chosen filter type.
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private MagicFilterType filterType = MagicFilterType.NONE;

    public static a_2 a() {
        return INSTANCE;
    }

    public void c(MagicFilterType type) {
        filterType = type;
    }

    public MagicFilterType b() {
        return filterType;
    }
}
