// Stand-in for BRVAH's util.MultiTypeDelegate (BaseRecyclerViewAdapterHelper 2.9): only the members the project calls.
package com.chad.library.adapter.base.d;

import android.util.SparseIntArray;

public abstract class a_2<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** getItemType */
    protected abstract int d(T item);

    /** registerItemType */
    public a_2<T> f(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getItemViewType(T item) {
        return d(item);
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
