/*
 * Shows File objects in item_select_file rows. For each file, b passes three values to the
 * holder's J: its name for the name view, its length formatted by ConvertUtils.byte2FitMemorySize
 * for the size view, and its lastModified time formatted by TimeUtils.millis2String for the time
 * view.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.talsavex.videoformat.R;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.io.File;
import java.util.List;

public class FileAdapter extends b_2<File> {
    public FileAdapter(Context context, List<File> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_select_file, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, File item, int position) {
        holder.J(R.id.name, item.getName());
        holder.J(R.id.size, ConvertUtils.byte2FitMemorySize(item.length()));
        holder.J(R.id.time, TimeUtils.millis2String(item.lastModified()));
    }
}
