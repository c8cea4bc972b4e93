/*
 * Lists UniFile entries with their name, size and a thumbnail, and supports a multi-select mode in
 * which a checkbox on each row mirrors membership in selectedItems. Selection is keyed by each
 * file's path string. toggleSelection adds or removes one entry and redraws all rows, and
 * setSelectMode switches the mode and always clears the selection. Thumbnails load through Glide:
 * DocumentFile-backed items use a content Uri, other items use a File or a path, and a .qsv file
 * shows a sibling albumimg.jpg instead.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.utils.DocumentFileUtils;
import com.talsavex.videoformat.utils.UniFile;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSelectAdapter extends b_2<UniFile<?>> {
    boolean selectMode;
    /**
     * Keyed by path, so the same file reached through two distinct UniFile objects counts once.
     * Being a HashMap, it gives getSelectedItems no fixed order.
     */
    Map<String,UniFile<?>> selectedItems=new HashMap<>();
    public MediaSelectAdapter(Context context, List<UniFile<?>> list) {
        super(context, list);
        selectMode=false;
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return layoutInflater.inflate(R.layout.item_file, viewGroup, false);
    }

    @Override
    public void b(a_2 holder, UniFile<?> item, int position) {
        TextView name=holder.itemView.findViewById(R.id.name);
        name.setText(item.getName());
        name.setSelected(true);
        holder.J(R.id.file_size,ConvertUtils.byte2FitMemorySize(item.getLength()));
        CheckBox checkBox=holder.itemView.findViewById(R.id.checkbox);
        if (selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            // Checked state is set both ways on each bind, because a recycled row could otherwise
            // keep a tick from another file.
            if(selectedItems.containsKey(item.getPath(e()))) {
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
            // The checkbox does not take taps itself, so they reach the row, and the selection
            // changes only through toggleSelection.
            checkBox.setClickable(false);
        }else {
            // GONE rather than INVISIBLE, so the row does not reserve space for the checkbox
            // outside select mode.
            checkBox.setVisibility(View.GONE);
        }
        ImageView imageView=holder.itemView.findViewById(R.id.image);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_file)
                .error(R.drawable.icon_file);
        RequestBuilder<Drawable> requestBuilder;
        if (item.isDocumentFile()) {
            DocumentFile documentFile=(DocumentFile) item.getFile();
            // For a .qsv file, the thumbnail is albumimg.jpg in the same parent folder: a file
            // under /a/b/x.qsv loads /a/b/albumimg.jpg.
            if (item.getName().endsWith(".qsv")) {
                DocumentFile documentFile2=DocumentFileUtils.getDocumentFile(e(),item.getParent().getPath(e()) + "/albumimg.jpg");
                requestBuilder= Glide.with(e()).load(documentFile2.getUri());
            }else {
                requestBuilder= Glide.with(e()).load(item.getUri());
            }
        } else {
            File file = (File) item.getFile();
            if (file.getName().endsWith(".qsv")) {
                requestBuilder= Glide.with(e()).load(file.getParent() + "/albumimg.jpg");
            }else {
                requestBuilder= Glide.with(e()).load(file);
            }
        }
        // icon_file serves as both placeholder and error image, so a file that cannot be decoded
        // still shows the generic icon.
        requestBuilder.apply(options);
        requestBuilder.into(imageView);
    }
    /**
     * Returns a new list, so callers can change it without touching the selection.
     */
    public List<UniFile<?>> getSelectedItems(){
        List<UniFile<?>> uniFiles=new ArrayList<>();
        for (String key:selectedItems.keySet()){
            uniFiles.add(selectedItems.get(key));
        }
        return uniFiles;
    }
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Toggling the same file twice restores the previous selection. notifyDataSetChanged rebinds
     * every row so all checkboxes match the map.
     */
    public void toggleSelection(UniFile<?> uniFile) {
        String key =uniFile.getPath(e());
        if (selectedItems.containsKey(key)) {
            selectedItems.remove(key);
        }else {
            selectedItems.put(key,uniFile);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // The selection is cleared even when the mode does not change. Nothing here refreshes the
        // rows, so callers must do so for the checkboxes to show or hide.
        selectedItems.clear();
    }
}
