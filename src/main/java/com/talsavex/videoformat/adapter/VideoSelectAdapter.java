/*
 * Lists output videos with a thumbnail, duration, name and size, plus a checkbox shown only in
 * select mode. Checked state is kept per list position in selectedMap rather than in the items.
 * The bulk operations walk the positions, and rows show their result only when bound again. A
 * checkbox change writes the map and notifies the check listener. Long presses go to the
 * long-click listener unless disabled.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.utils.FileUtils;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe :视频选择适配器
 */
public class VideoSelectAdapter extends b_2<VideoInfo> {

    boolean selectMode = false;
    /**
     * Maps a position to its checked state, and a missing key reads as unchecked. Keys are list
     * positions, so they stop matching items once the list changes order or length.
     */
    Map<Integer, Boolean> selectedMap = new HashMap<>();

    //选中状态监听
    OnItemCheckListener checkListener;
    //长按监听器
    OnItemLongClickListener longClickListener;

    //禁用长按
    private boolean longClickDisabled;

    public VideoSelectAdapter(Context context, List<VideoInfo> videoInfoList) {
        super(context, videoInfoList);
        this.longClickDisabled = false;
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_select_video, parent, false);
    }

    @Override
    public void b(a_2 vh, VideoInfo item, int position) {
        // The prefix stays even when the duration is empty.
        vh.J(R.id.duration_tv,TextUtils.isEmpty(item.getDuration())?"时长:":"时长:"+item.getDuration());
        ImageView imageView = vh.H(R.id.thumnail_img);
        CheckBox rb_checked = vh.itemView.findViewById(R.id.rb_checked);

        //选择模式下显示checkbox
        if (selectMode) {
            rb_checked.setVisibility(View.VISIBLE);
        } else {
            rb_checked.setVisibility(View.GONE);
        }

        // This listener is set before setChecked below. If the wanted state differs from the
        // recycled box's, setChecked fires it for this position, which writes the same value back
        // and calls the check listener.
        rb_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                selectedMap.put(position, isChecked);
                if (checkListener != null) {
                    checkListener.onItemChecked(position, isChecked);
                }
            }
        });

        if (isSelected(position)) {
            rb_checked.setChecked(true);
        } else {
            rb_checked.setChecked(false);
        }

        // Cover order: the thumbnail path if non-empty, then the target file if it exists, else
        // the default drawable. Both loaded images get 13 px rounded corners.
        if (!TextUtils.isEmpty(item.getThumbPath())) {
            RequestOptions option = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default).apply(RequestOptions.bitmapTransform(new RoundedCorners(13)));
            Glide.with(e()).load(new File(item.getThumbPath())).apply(option).into(imageView);
        } else {
            if(item.getTargpath()!=null) {
                if (new File(item.getTargpath()).exists()) {
                    RequestOptions option = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default).apply(RequestOptions.bitmapTransform(new RoundedCorners(13)));

                    Glide.with(e()).load(new File(item.getTargpath())).apply(option).into(imageView);

                } else {
                    imageView.setImageResource(R.drawable.ic_default);
                }
            }else{
                imageView.setImageResource(R.drawable.ic_default);
            }
        }
        // With a null target path, the size and name text are cleared.
        if(item.getTargpath()!=null) {
            File file = new File(item.getTargpath());
            if (file.exists()) {
                if (file.isDirectory()) {
                    // Directories show their entry count (0 when they cannot be listed), files
                    // their size in MB.
                    String[] entries = file.list();
                    vh.J(R.id.info_tv, "文件夹" + (entries == null ? 0 : entries.length));
                } else {
                    vh.J(R.id.info_tv, FileUtils.bytesToMb(file.length()) + "M");
                }
                vh.J(R.id.file_name_tv, file.getName());
            } else {
                // A target path whose file is missing shows a notice as the name and a blank size.
                vh.J(R.id.file_name_tv, "文件不存在！");
                vh.J(R.id.info_tv, "");
            }
        } else {
            vh.J(R.id.file_name_tv, "");
            vh.J(R.id.info_tv, "");
        }


        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false, so the long press is never consumed, whether or not the listener
                // ran. The listener's result is ignored.
                if (!longClickDisabled && longClickListener != null) {
                    longClickListener.onItemLongClick(position, view);
                }
                return false;
            }
        });
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving or entering select mode forgets every checked position.
        selectedMap.clear();
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * @describe :获取当前选中状态
     */
    public boolean isSelected(int position) {
        // containsKey guards the unboxing, since get on a missing key would return null.
        return selectedMap.containsKey(position) && selectedMap.get(position);
    }

    /**
     * @describe :设置当前视频选中状态
     */
    public void setSelected(int position, boolean checked) {
        // Changes no view; the row shows the new state when it is bound again.
        selectedMap.put(position, checked);
    }

    //禁用长按
    public void setLongClickDisabled(boolean longClickDisabled) {
        this.longClickDisabled = longClickDisabled;
    }

    /**
     * @describe :计算选择的视频个数
     */
    public int countSelected() {
        // Counts true entries only. False entries left by unchecks or selectAll(false) stay in the
        // map but add nothing.
        int count = 0;
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @describe :全选
     */
    public void selectAll(boolean selectAll) {
        // Writes every index below f().size(), including explicit false when clearing, which
        // countSelected then ignores.
        for (int i = 0; i < f().size(); i++) {
            selectedMap.put(i, selectAll);
        }
    }

    /**
     * @describe :反选
     */
    public void toggleSelection() {
        // Inverts each position. An absent key reads as unchecked, so it becomes true.
        for (int i = 0; i < f().size(); i++) {
            if (isSelected(i)) {
                selectedMap.put(i, false);
            } else {
                selectedMap.put(i, true);
            }
        }
    }

    /**
     * @describe :CheckBox选中监听
     */
    public interface OnItemCheckListener {
        /**
         * The adapter ignores the returned boolean.
         */
        boolean onItemChecked(int position, boolean isChecked);
    }

    /**
     * @describe :长按监听器
     */
    public interface OnItemLongClickListener {
        /**
         * The adapter ignores the returned boolean and consumes nothing itself.
         */
        boolean onItemLongClick(int position, View itemView);
    }
}
