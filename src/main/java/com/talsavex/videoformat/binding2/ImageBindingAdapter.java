package com.talsavex.videoformat.binding2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.request.d;

public class ImageBindingAdapter {
    /**
     * Bound to the "roundUrl" layout attribute. The url is passed on unchanged.
     */
    @BindingAdapter("roundUrl")
    public static void loadRoundImage(ImageView view, String url) {
        f<Drawable> requstBuilder = c_2.s(view).n(url);
        requstBuilder.a(d.e(new j()));
        requstBuilder.h(view);
    }
}
