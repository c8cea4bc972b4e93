/*
 * Shows videos in titled groups, each a three-column grid of VideoGridAdapter cells, with one
 * selected list shared by every grid. In select mode each cell shows its 1-based place in that
 * list, and a tap hands the number view and the video to the item click listener. setSelectMode
 * clears the list, and toggleVideo adds or removes a video with a cap of nine.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.bean.VideoPickInfo;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe :选择视频适配器
 */
public class VideoPickAdapter extends b_2<VideoPickInfo> {
    /**
     * Holds only the grid of the most recently bound group, since each bind replaces it.
     */
    VideoGridAdapter gridAdapter;
    boolean selectMode = false;
    List<VideoInfo> selectedVideos = new ArrayList<>();

    public VideoPickAdapter(Context context, List<VideoPickInfo> videoPickInfoList) {
        super(context, videoPickInfoList);
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_pick_video, parent, false);
    }

    @Override
    public void b(a_2 vh, VideoPickInfo item, int position) {
        vh.J(R.id.title, item.getTitle());

        RecyclerView recyclerView = vh.H(R.id.grid);
        // A new layout manager and grid adapter are made on every bind, so a recycled row shows
        // this group's videos.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(e(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        //设置网格布局
        gridAdapter = new VideoGridAdapter(e(), item.getmList());
        recyclerView.setAdapter(gridAdapter);

    }


    /**
     * 计算选择的视频数量
     */
    public int selectedCount() {
        return selectedVideos.size();
    }

    /**
     * 获取所有选择的视频
     */
    public List<VideoInfo> getSelectedVideos() {
        return selectedVideos;
    }

    /**
     * 寻找选择的某个视频的位置索引
     */
    public int indexOfVideo(VideoInfo video) {
        // Matches by path, not by object, so two VideoInfo objects with the same path count as one
        // video. Returns -1 when the video is absent.
        for (int i = 0; i < selectedVideos.size(); i++) {
            VideoInfo v = selectedVideos.get(i);
            if (v.getPath().equals(video.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Switching mode either way drops the current selection.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedVideos.clear();
    }

    public void toggleVideo(VideoInfo video) {
        // Membership here uses VideoInfo.equals, while the numbering in indexOfVideo matches by
        // path.
        if (!selectedVideos.contains(video)) {
            // At nine selected a new video is refused and only the message is issued. Removing
            // needs no room check.
            if (selectedVideos.size() < 9) {
                selectedVideos.add(video);
            } else {
                com.mengpeng.mphelper.a_2.d("您最多选择9个视频！");
            }
        } else {
            selectedVideos.remove(video);
        }
    }


    //单独的视频适配器
    public class VideoGridAdapter extends b_2<VideoInfo> {


        public VideoGridAdapter(Context context, List<VideoInfo> mList) {
            super(context, mList);
        }

        @Override
        public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_grid_video, parent, false);
        }

        @Override
        public void b(a_2 vh, final VideoInfo item, int position) {
            DecimalFormat df = new DecimalFormat("0.00");
            // e.g. 5242880 bytes gives 5120 and then 5.00 MB.
            vh.J(R.id.video_size, df.format(item.getSize() / 1024 / 1024d) + " MB");
            ImageView imageView = vh.H(R.id.thumbnail_img);
            TextView formatTxt = vh.H(R.id.format_tv);
            TextView checkedNumber = vh.H(R.id.checked_number);

            if (selectMode) {
                checkedNumber.setVisibility(View.VISIBLE);

                //获取视频在已选列表中的位置
                final int number = indexOfVideo(item);
                // The tag lets whoever receives this view from the click listener read the video
                // from it.
                checkedNumber.setTag(item);
                if (number > -1) {
                    checkedNumber.setText(number + 1 + "");
                    checkedNumber.setEnabled(true);
                } else {
                    checkedNumber.setText("");
                    checkedNumber.setEnabled(false);
                }
            } else {
                checkedNumber.setVisibility(View.GONE);
            }

            //优先显示封面图，否则使用第一帧
            if (!TextUtils.isEmpty(item.getThumbPath())) {
                RequestOptions options = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default);
                Glide.with(e()).load(new File(item.getThumbPath())).apply(options).into(imageView);
            } else {
                File thumbnail = item.getThumbPathFromFile();
                if (thumbnail != null) {
                    RequestOptions options = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default);
                    Glide.with(e()).load(thumbnail).apply(options).into(imageView);
                } else {//使用视频第一帧
                    RequestOptions options = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default);
                    Glide.with(e()).load(item.getPath()).apply(options).into(imageView);
                }
            }

            // An empty format clears the text a recycled cell had.
            if (!TextUtils.isEmpty(item.getFormat())) {
                formatTxt.setText(item.getFormat());
            } else {
                formatTxt.setText("");
            }

            // The listener receives the number view, not the tapped card, so it can update the
            // label and read the tag.
            vh.H(R.id.item_cardview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(checkedNumber, item);
                    }
                }
            });


        }

    }

    /**
     * One listener serves every grid, because each grid adapter is an inner class reading this
     * field.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, VideoInfo videoInfo);
    }
}
