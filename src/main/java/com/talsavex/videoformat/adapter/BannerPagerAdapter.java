/*
 * Feeds a ViewPager a fixed set of five drawable banners. instantiateItem builds a new ImageView
 * for each page, loads it through Glide and adds it to the container, and destroyItem removes it.
 * The ImageView itself is the page key, which isViewFromObject checks by identity. Taps go to the
 * OnBannerClickListener, so setListener must be called before the first page can be tapped.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.videoformat.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Drawable resource ids in page order, so the order of the adds is the order shown: for
     * example, position 1 shows banner3 and position 2 shows banner2.
     */
    private ArrayList<Integer> icons;
    private Context context;
    /**
     * Taken once from icons.size() in the constructor and equal to 5, since nothing here adds to
     * icons afterwards.
     */
    private int count;
    OnBannerClickListener listener;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        icons = new ArrayList<>();
        icons.add(R.drawable.banner1);
        icons.add(R.drawable.banner3);
        icons.add(R.drawable.banner2);
        icons.add(R.drawable.banner4);
        icons.add(R.drawable.banner5);
        count = icons.size();
    }
    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        // banner1 is shown until the real banner finishes loading, and centerCrop fills the whole
        // page, cropping any overflow.
        RequestOptions sharedOptions = new RequestOptions().placeholder(R.drawable.banner1).centerCrop();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(icons.get(position));
        requestBuilder.apply(sharedOptions);
        requestBuilder.into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured when the page was built, so the
                // listener gets the index of this page and not the one currently shown.
                listener.onPageClick(position);
            }
        });
        // MATCH_PARENT for both width and height, so each banner fills the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // page object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem; the cast holds because every object returned
        // there is an ImageView.
        container.removeView((View) object);
    }

    public interface OnBannerClickListener{
        void onPageClick(int position);
    }
}
