package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.mvp.fragment.HomeFunctionFragment;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class HomeFunctionAdapter extends b_2<HomeFunctionFragment.FunctionItem> {

    public HomeFunctionAdapter(Context context, List<HomeFunctionFragment.FunctionItem> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_home_menu, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, HomeFunctionFragment.FunctionItem item, int position) {
        holder.J(R.id.label, item.getTitle());
        // Set again on every bind rather than once, so recycled cells also keep the label in the
        // selected state.
        holder.H(R.id.label).setSelected(true);
        holder.I(R.id.image, item.getIconRes());
    }
}
