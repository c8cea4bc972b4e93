// Stand-in for MNImageBrowser's ImageEngine (obfuscated a_2): a = loadImage.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface a_2 {
    void a(Context context, String url, ImageView imageView, View progressView, View customView);
}
