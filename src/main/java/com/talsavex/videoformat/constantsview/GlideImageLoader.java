/*
 * Loads a URL into an ImageView as a Bitmap with Glide. The image is fit-centered, with
 * empty_photo shown while loading and icon_default shown on failure. The listener hides
 * progressView once the request ends, whether it succeeds or fails.
 */
package com.talsavex.videoformat.constantsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talsavex.videoformat.R;
import com.maning.imagebrowserlibrary.a_2;

public class GlideImageLoader implements a_2 {
    @Override
    public void a(Context context, String url, ImageView imageView, View progressView, View holderView) {
        // asBitmap decodes to a single Bitmap, so an animated source shows only a still frame.
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap();
        bitmapRequestBuilder.load(url);
        bitmapRequestBuilder.apply(new RequestOptions().fitCenter().placeholder(R.drawable.empty_photo).error(R.drawable.icon_default));
        bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean firstResource) {
                //失败时隐藏
                progressView.setVisibility(View.GONE);
                // Returning false lets Glide go on to put the error drawable into imageView;
                // returning true would stop it.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                //成功时隐藏
                progressView.setVisibility(View.GONE);
                // Returning false lets Glide set the bitmap on imageView itself.
                return false;
            }
        });
        bitmapRequestBuilder.into(imageView);
    }
}
