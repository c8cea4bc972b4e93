/*
 * Fills item_song rows for Song entries with the name, the singer after a fixed prefix, the size
 * in megabytes and the album art. It falls back to the icon_music drawable when
 * AlbumArtUtils.getArtwork returns null.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.Song;
import com.talsavex.videoformat.utils.AlbumArtUtils;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.text.DecimalFormat;
import java.util.List;

public class SongAdapter extends b_2<Song> {
    public SongAdapter(Context context, List<Song> list) {
        super(context, list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_song, viewGroup, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void b(a_2 holder, Song item, int position) {
        // "0.00" always gives exactly two decimals, so whole sizes still read like "5.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Dividing by 1048576 (1024 × 1024) turns bytes into megabytes. For example, 1,500,000
        // bytes gives 1.4305…, formatted as "1.43".
        String size=decimalFormat.format(item.getSize() / 1048576.0);
        holder.J(R.id.song_name, item.getName());
        holder.itemView.findViewById(R.id.song_name).setSelected(true);
        holder.J(R.id.singer, "作者:" + item.getSinger());
        holder.J(R.id.song_size, size + "MB");
        ImageView imageView = holder.H(R.id.songBg);
        // Looked up again on every bind, so a recycled row never keeps the previous song's cover.
        Bitmap bitmap = AlbumArtUtils.getArtwork(e(), item.getId(), item.getAlbumId(), false, false);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Context.getDrawable(int) needs API 21, which the RequiresApi annotation on this
            // method declares.
            imageView.setImageDrawable(e().getDrawable((R.drawable.icon_music)));
        }
    }
}
