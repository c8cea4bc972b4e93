// Stand-in for wildma PictureSelector's file helper (obfuscated a_2): a(Context) deletes the selector's cached images.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class a_2 {
    /** Deletes the images cached under the app's external cache folder "pictureselector". */
    public static void a(Context context) {
        File base = context.getExternalCacheDir();
        File[] files = base == null ? null : new File(base, "pictureselector").listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile()) f.delete();
        }
    }
}
