// Stand-in for KingBase's holder.ViewHolder (obfuscated d.a_2): H = getView, I = setImageResource,
// J = setText; looked-up views are cached.
package com.king.base.adapter.d;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class a_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public a_2(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T H(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public a_2 I(int id, int resId) {
        ImageView view = H(id);
        view.setImageResource(resId);
        return this;
    }

    public a_2 J(int id, CharSequence text) {
        TextView view = H(id);
        view.setText(text);
        return this;
    }
}
