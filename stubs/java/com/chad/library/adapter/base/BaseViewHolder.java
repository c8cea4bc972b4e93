// Stand-in for BRVAH's BaseViewHolder (BaseRecyclerViewAdapterHelper 2.9): only the members the project calls.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <V extends View> V K(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** setText */
    public BaseViewHolder O(int viewId, CharSequence value) {
        TextView view = K(viewId);
        view.setText(value);
        return this;
    }

    /** setImageResource */
    public BaseViewHolder N(int viewId, int imageResId) {
        ImageView view = K(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** setBackgroundRes */
    public BaseViewHolder M(int viewId, int backgroundRes) {
        K(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setGone */
    public BaseViewHolder P(int viewId, boolean visible) {
        K(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** addOnClickListener: records the child view whose clicks the adapter reports */
    public BaseViewHolder I(int viewId) {
        // Only records the id; the library also makes that view clickable and forwards its clicks
        // to the adapter's item-child click listener.
        childClickViewIds.add(viewId);
        return this;
    }
}
