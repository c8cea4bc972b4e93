/*
 * Binds MyAppInfo items to rows inflated from item_app. c supplies the row view, and b fills it by
 * passing the app name to the holder's J for R.id.label and loading the item's getIco result into
 * the myapp_icon ImageView through Glide.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MyAppInfo;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class AppAdapter extends b_2<MyAppInfo> {
    public AppAdapter(Context context, List<MyAppInfo> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot means the row is not added to viewGroup here, while
        // viewGroup still supplies the layout params used to inflate it.
        return layoutInflater.inflate(R.layout.item_app, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, MyAppInfo item, int position) {
        holder.J(R.id.label, item.getAppName());
        ImageView imageView = holder.H(R.id.myapp_icon);
        Glide.with(e()).load(item.getIco()).into(imageView);
    }
}
