/*
 * Lets layouts set roundUrl on an ImageView. Glide loads the URL and CircleCrop crops the image
 * into a circle before it is displayed in the view.
 */
package com.talsavex.videoformat.binding2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageBindingAdapter {
    /**
     * Data binding calls this with the view and the current value of the bound roundUrl
     * expression.
     */
    @BindingAdapter("roundUrl")
    public static void loadRoundImage(ImageView view, String url) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(view).load(url);
        requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        requestBuilder.into(view);
    }
}
