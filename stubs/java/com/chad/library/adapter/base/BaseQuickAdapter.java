// Stand-in for BRVAH's BaseQuickAdapter (BaseRecyclerViewAdapterHelper 2.9): only the members the project calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int EMPTY_VIEW = 0x00000555;
    /** mContext */
    protected Context w;
    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true;
    private com.chad.library.adapter.base.d.a_2<T> multiTypeDelegate;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** bindToRecyclerView */
    public void k(RecyclerView recyclerView) {
        // Rebinding is not checked here, whereas the library throws when the adapter is already
        // bound to a RecyclerView.
        this.recyclerView = recyclerView;
        w = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    /** getRecyclerView */
    public RecyclerView G() {
        return recyclerView;
    }

    /** getData */
    public List<T> r() {
        return data;
    }

    /** setEmptyView */
    public void S(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** isUseEmpty */
    public void M(boolean isUseEmpty) {
        this.useEmpty = isUseEmpty;
    }

    /** setMultiTypeDelegate */
    public void U(com.chad.library.adapter.base.d.a_2<T> delegate) {
        this.multiTypeDelegate = delegate;
    }

    /** getMultiTypeDelegate */
    public com.chad.library.adapter.base.d.a_2<T> C() {
        return multiTypeDelegate;
    }

    private boolean showsEmpty() {
        return useEmpty && emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows or the single empty row; the library also adds header, footer
        // and load-more rows.
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY_VIEW;
        return multiTypeDelegate == null ? 0 : multiTypeDelegate.getItemViewType(data.get(position));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        w = parent.getContext();
        if (viewType == EMPTY_VIEW) return (K) new BaseViewHolder(emptyLayout);
        int layout = multiTypeDelegate == null ? layoutResId : multiTypeDelegate.getLayoutId(viewType);
        // Always builds a plain BaseViewHolder and casts it to K, whereas the library instantiates
        // the adapter's own K subclass by reflection.
        return (K) new BaseViewHolder(LayoutInflater.from(w).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) convert(holder, data.get(position));
    }
}
