/*
 * Lists HelpBean entries in item_help rows. b passes only each bean's title to the holder's J for
 * help_title, so no other field of the bean is shown.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.HelpBean;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class HelpAdapter extends b_2<HelpBean> {
    public HelpAdapter(Context context, List<HelpBean> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // Inflated against viewGroup but not attached, so the row takes its layout params from the
        // list.
        return layoutInflater.inflate(R.layout.item_help, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, HelpBean item, int position) {
        holder.J(R.id.help_title, item.getTitle());
    }
}
