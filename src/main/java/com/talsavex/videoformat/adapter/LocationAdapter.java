/*
 * Shows LocationBean rows that display only their one-based index, without reading any field of
 * the bean. A long press reports the zero-based position to an optional
 * OnLocationLongClickListener.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.LocationBean;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class LocationAdapter extends b_2<LocationBean> {
    OnLocationLongClickListener listener;

    public LocationAdapter(Context context, List<LocationBean> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_location, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, LocationBean item, int position) {
        // Converts the zero-based position to one-based text, so the first row reads "1" and the
        // fifth reads "5".
        holder.J(R.id.position, "" + (position + 1));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    // Passes the zero-based position captured at bind time, not the number shown
                    // in the row.
                    listener.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so a click listener on the
                // row, if any, still runs when the finger lifts.
                return false;
            }
        });
    }

    public void setListener(OnLocationLongClickListener listener) {
        this.listener = listener;
    }

    public interface OnLocationLongClickListener {
        void onItemLongClick(int position);
    }
}
