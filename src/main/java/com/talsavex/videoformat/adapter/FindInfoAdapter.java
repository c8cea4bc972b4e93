/*
 * Renders FindInfo groups as a title above a nested three-column grid of strings. Each outer bind
 * builds a private StringAdapter over the item's getmList. A click on any inner entry goes to the
 * single OnItemClickListener held by the outer adapter. The inner click handler reads that field
 * only when tapped, so a listener set after binding still receives clicks.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.FindInfo;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class FindInfoAdapter extends b_2<FindInfo> {
    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FindInfoAdapter(Context context, List<FindInfo> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_findinfo, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, FindInfo item, int position) {
        holder.J(R.id.title, item.getTitle());
        RecyclerView rvChild = holder.H(R.id.rv_child);
        // A fresh GridLayoutManager and a fresh StringAdapter are set on every bind, so a recycled
        // row drops the previous group's entries. For example, seven strings lay out as rows of 3,
        // 3 and 1.
        rvChild.setLayoutManager(new GridLayoutManager(e(), 3));
        StringAdapter children = new StringAdapter(e(), item.getmList());
        rvChild.setAdapter(children);
    }

    /**
     * An inner class rather than a static one, so its rows can reach the outer adapter's listener
     * field.
     */
    private class StringAdapter extends b_2<String> {
        public StringAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return layoutInflater.inflate(R.layout.item_child_findinfo, viewGroup, false);
        }

        @Override
        public void b(a_2 holder, String title, int position) {
            holder.J(R.id.tv_title, title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps on an entry do nothing.
                    if (listener != null) {
                        listener.onItemClick(title);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String title);
    }
}
