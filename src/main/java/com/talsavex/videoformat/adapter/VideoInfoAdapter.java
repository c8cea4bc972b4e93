/*
 * Shows conversion entries as rows with the name, the target format, a cover image and a circular
 * progress dial, plus a status line chosen by the item's state.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;
import com.littlejie.circleprogress.CircleProgress;

import java.io.File;
import java.util.List;

public class VideoInfoAdapter extends b_2<VideoInfo> {


    public VideoInfoAdapter(Context context, List<VideoInfo> mList) {
        super(context, mList);
    }



    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_video_info, parent, false);
    }

    @Override
    public void b(a_2 vh, VideoInfo item, int position) {
        vh.J(R.id.video_title_tv,item.getDisplayName());
        vh.J(R.id.video_formate_tv,"目标格式:"+item.getFormat());
        ImageView imageView = vh.H(R.id.video_image);
        //封面图
        if (!TextUtils.isEmpty(item.getThumbPath()) && new File(item.getThumbPath()).exists()) {
            RequestOptions option = new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default);

            Glide.with(e()).load(new File(item.getThumbPath())).apply(option).into(imageView);
        } else {
            Glide.with(e()).load(new File(item.getPath())).apply(new RequestOptions().error(R.drawable.ic_default).placeholder(R.drawable.ic_default)).into(imageView);
        }

        CircleProgress pv_common = vh.H(R.id.pv_common);

        // State 0 shows an empty dial labelled as waiting. State 1 shows the item's percent and
        // progress text. Any other state leaves the dial and status as the recycled row had them.
        switch (item.getState()){
            case 0:
                pv_common.setValue(0);
                pv_common.setHint("等待");
                vh.J(R.id.video_formate_status_tv,"暂无信息");
                break;
            case 1:
                pv_common.setValue(item.getProgresspecent());
                pv_common.setHint("进度");
                vh.J(R.id.video_formate_status_tv,item.getProgress());
                break;
        }




    }


}
