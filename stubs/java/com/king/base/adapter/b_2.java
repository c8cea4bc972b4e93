// Stand-in for KingBase's ViewHolderRecyclerAdapter (obfuscated b_2): a RecyclerView adapter over a
// list, binding each item through a d.a_2 holder; c = buildConvertView, b = bindViewDatas,
// e = getContext, f = getListData, g = setOnItemClickListener.
package com.king.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2<T> extends RecyclerView.Adapter<com.king.base.adapter.d.a_2> {
    private final Context context;
    private final List<T> listData;
    private com.king.base.adapter.a_2.b_2 onItemClickListener;

    public b_2(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData != null ? listData : new ArrayList<T>();
    }

    public abstract View c(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void b(com.king.base.adapter.d.a_2 holder, T item, int position);

    @NonNull
    @Override
    public com.king.base.adapter.d.a_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new com.king.base.adapter.d.a_2(c(LayoutInflater.from(context), parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull final com.king.base.adapter.d.a_2 holder, int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    onItemClickListener.a(v, pos != RecyclerView.NO_POSITION ? pos : holder.getLayoutPosition());
                }
            });
        }
        b(holder, listData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public Context e() {
        return context;
    }

    public List<T> f() {
        return listData;
    }

    public void g(com.king.base.adapter.a_2.b_2 listener) {
        this.onItemClickListener = listener;
    }
}
