// Stand-in for marvhong videoeffect's MagicFilterFactory (obfuscated a_2): names, thumbs and the current filter.
package com.marvhong.videoeffect.helper;

import com.talsavex.videoformat.App;
import com.marvhong.videoeffect.filter.GlFilter;

public class a_2 {
    /** String resource id of the filter's name (strings filter_name_<type> in the app's resources). */
    public static int a(MagicFilterType type) {
        App app = App.getInstance();
        return app.getResources().getIdentifier("filter_name_" + type.name().toLowerCase(), "string", app.getPackageName());
    }

    /** Drawable resource id of the filter's thumbnail. */
    public static int b(MagicFilterType type) {
        App app = App.getInstance();
        return app.getResources().getIdentifier("filter_thumb", "drawable", app.getPackageName());
    }

    /** The filter for the type chosen in ConfigUtils. */
    public static GlFilter c() {
        return new GlFilter(com.marvhong.videoeffect.utils.a_2.a().b().ffmpegFilter);
    }
}
