/*
 * Shows each practical command as a row from item_proficient_command, passing the bean's title and
 * content to the holder for the two views by id.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.ProficientCommandsBean;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

/**
 * @describe :实操指令适配器
 */
public class ProficientCommandsAdapter extends b_2<ProficientCommandsBean> {
    public ProficientCommandsAdapter(Context context, List<ProficientCommandsBean> mList) {
        super(context, mList);
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_proficient_command, parent, false);
    }

    @Override
    public void b(a_2 holder, ProficientCommandsBean item, int position) {
        holder.J(R.id.command_title, item.getCommand_title());
        holder.J(R.id.command_content,item.getCommand_content());
        // Marking the content view selected lets a TextView with marquee ellipsizing scroll,
        // because marquee runs only while the view is selected or focused.
        holder.H(R.id.command_content).setSelected(true);

    }
}
