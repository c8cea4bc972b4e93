/*
 * Shows each SoundEditInfo as a row from item_sound_edit, passing its title and content to the
 * holder for two views by id. Rows have no listeners and the adapter keeps no state of its own.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.SoundEditInfo;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

public class SoundEditAdapter extends b_2<SoundEditInfo> {

    public SoundEditAdapter(Context context, List<SoundEditInfo> mList) {
        super(context, mList);
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_sound_edit,parent,false);
    }

    @Override
    public void b(a_2 vh, SoundEditInfo item, int position) {
        vh.J(R.id.sound_edit_title,item.getTitle());
        vh.J(R.id.sound_edit_content,item.getContent());
    }
}
