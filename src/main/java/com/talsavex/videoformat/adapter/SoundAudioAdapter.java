/*
 * Binds each audio clip to an editable row. Each bind points one MediaMetadataRetriever, shared by
 * all rows, at the clip, reads its length, fills the time labels, and wires a trim bar, sliders
 * for volume, fade-in, fade-out and delay, and edit, remove and play buttons. Trim ends, fades,
 * delay, play and edit flags are written back into the SoundAudioInfo item. Remove, trim, play and
 * volume changes also go to the listeners the host sets. The duration and trim fields belong to
 * the adapter, not the row, so each bind or drag overwrites what the last one left.
 */
package com.talsavex.videoformat.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.SoundAudioInfo;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.widget.BidirectionalSeekBar;
import com.king.base.adapter.b_2;
import com.king.base.adapter.d.a_2;

import java.util.List;

/**
 * @describe :音频信息适配器
 */
public class SoundAudioAdapter extends b_2<SoundAudioInfo> {

    private Context context;
    private OnRemoveListener removeListener;
    private OnTrimChangeListener trimListener;
    private OnPlayChangeListener playListener;
    private OnVolumeChangeListener volumeListener;
    /**
     * One retriever serves every row, so setDataSource must run before each metadata read.
     */
    private MediaMetadataRetriever mmr;
    /**
     * Length in ms of the most recently bound clip.
     */
    private long duration = 0;
    private long msPerPercent = 0;
    /**
     * Trim ends in ms from the latest onValuesChanged of any row, read back in onStopTracking.
     */
    private long startMs = 0;
    private long endMs = 0;
    /**
     * Maximum of both fade sliders; each step is 0.1 s.
     */
    private int afadeProCount = 0;

    public SoundAudioAdapter(Context context, List<SoundAudioInfo> mList) {
        super(context, mList);
        this.context = context;
        mmr = new MediaMetadataRetriever();
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_sound_audio, parent, false);
    }

    @Override
    public void b(a_2 vh, SoundAudioInfo item, int position) {

        mmr.setDataSource(item.getAudioPath());

        vh.J(R.id.item_text, item.getAudioPath());
        ImageView editImage = vh.H(R.id.item_edit_img);
        ImageView playImg = vh.H(R.id.audio_play);
        BidirectionalSeekBar bidirectionalSeekBar = new BidirectionalSeekBar(context);
        BidirectionalSeekBar seekBar = vh.H(R.id.sound_seekbar);
        SeekBar vo_seekbar = vh.H(R.id.vo_seekbar);
        SeekBar afadeIn_seekbar = vh.H(R.id.afadeIn_seekbar);
        SeekBar afadeOut_seekbar = vh.H(R.id.afadeOut_seekbar);
        SeekBar adelay_seekbar = vh.H(R.id.adelay_seekbar);
        TextView start_time = vh.H(R.id.start_time);//开始时间
        TextView origin_audio_time = vh.H(R.id.origin_audio_time);
        TextView end_time = vh.H(R.id.end_time);//结束时间
        TextView select_audio_time = vh.H(R.id.select_audio_time);//选择音频时长
        TextView vo_title = vh.H(R.id.vo_title);
        TextView afadeIn_title = vh.H(R.id.afadeIn_title);
        TextView afadeOut_title = vh.H(R.id.afadeOut_title);
        TextView adelay_title = vh.H(R.id.adelay_title);

        //音频时长 (0 when the metadata has none)
        String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = durationText == null ? 0 : Long.parseLong(durationText);
        // The cast binds before the division, so this is the length in ms over 200. At 0.1 s per
        // step the fades reach half the clip, e.g. 60000 ms gives a max of 300, that is 30.0 s.
        afadeProCount = (int)duration / 200;
        //百分之一进度长度
        msPerPercent = duration / 100;

        // msPerPercent is ms per 1% of the trim bar, e.g. 60000 ms gives 600. Integer division drops the
        // remainder, so clips under 100 ms give 0.
        select_audio_time.setText(TimeUtils.formatDurationShort(duration));

        // The untrimmed item spans the whole file (microseconds), so fades reckon from its length.
        item.setAudioDuration(duration);
        // An end of 0 marks an untrimmed clip, so it becomes the full length in microseconds, e.g.
        // 60000 ms gives 60000000. A stored end survives later binds.
        if (item.getEndTimeUs() == 0) {
            item.setEndTimeUs(duration * 1000);
        }
        origin_audio_time.setText(TimeUtils.formatDurationShort(item.getAudioDuration()));

        end_time.setText(TimeUtils.formatDurationShort(duration));

        seekBar.setLeft(0);
        seekBar.setRight((int) duration);

        // Sliders are reset on every bind. Volume starts at 50, and fades and delay start at 0.
        // Values stored in the item are not read back. The listeners of the row's last bind are
        // dropped first, so the reset does not write into that item.
        vo_seekbar.setOnSeekBarChangeListener(null);
        afadeIn_seekbar.setOnSeekBarChangeListener(null);
        afadeOut_seekbar.setOnSeekBarChangeListener(null);
        adelay_seekbar.setOnSeekBarChangeListener(null);
        vo_seekbar.setProgress(50);
        afadeIn_seekbar.setProgress(0);
        afadeOut_seekbar.setProgress(0);
        adelay_seekbar.setProgress(0);


        // The maxima follow this clip's length as computed above, so each row gets its own fade
        // range.
        afadeIn_seekbar.setMax(afadeProCount);
        afadeOut_seekbar.setMax(afadeProCount);

        /**
         * 编辑音频
         */
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the item's edit flag, with the panel and icon taken from the state before
                // the flip, e.g. a false flag opens the panel and shows the close icon.
                boolean isEdit = item.isEdit();
                View editLayout = vh.H(R.id.edit_layout);
                if (isEdit) {
                    editLayout.setVisibility(View.GONE);
                    editImage.setImageResource(R.drawable.ic_sound_edit);
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                    editImage.setImageResource(R.drawable.ic_sound_close);
                }
                item.setEdit(!isEdit);
            }
        });

        /**
         * 移除
         */
        vh.H(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removeListener != null) {
                    // The position reported is the one captured when this row was bound.
                    removeListener.onRemove(position);
                }
            }
        });

        //设置播放按钮显示
        if (item.isPlay()) {
            // The icon is set from the item's play flag on each bind, so a recycled row shows this
            // clip's state.
            playImg.setImageResource(R.drawable.ic_sound_stop);
        } else {
            playImg.setImageResource(R.drawable.ic_sound_play);
        }

            /**
             * 播放
             */
            playImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no play listener the tap does nothing, not even flip the flag.
                    // Otherwise the icon and flag flip first, so the listener reads the new state
                    // from the item.
                    if (playListener != null) {
                        boolean play = item.isPlay();
                        playImg.setImageResource(play ? R.drawable.ic_sound_play : R.drawable.ic_sound_stop);
                        item.setPlay(!play);
                        playListener.onPlayChange(position);
                    }
                }
            });

        /**
         * 设置音频截取滑动条
         */
        seekBar.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekListener() {
            // Both trim ends are bar progress times this item's msPerPercent, e.g. progress 25 with
            // msPerPercent 600 gives 15000 ms. The labels update live while dragging.
            @Override
            public void onValuesChanged(int startProgress, int endProgress) {
                //获取截取的毫秒值
                startMs = item.getAudioDuration() / 100 * startProgress;
                // Both ends come from the item's own stored length, and the division by 100 comes
                // first, so the remainder of length/100 is lost.
                endMs = item.getAudioDuration() / 100 * endProgress;
                //设置时间显示
                start_time.setText(TimeUtils.formatDurationShort(startMs));
                end_time.setText(TimeUtils.formatDurationShort(endMs));
                select_audio_time.setText(TimeUtils.formatDurationShort(endMs - startMs));
            }

            @Override
            public void onStopTracking() {
                boolean startEdit;
                // Each drag stores both ends in the item, in microseconds. startEdit tells the listener
                // whether the start moved.
                if(item.getStartTimeUs() != startMs * 1000){
                    startEdit = true;
                }else{
                    startEdit = false;
                }
                item.setStartTimeUs(startMs * 1000);
                item.setEndTimeUs(endMs * 1000);
                if (trimListener != null) {
                    trimListener.onTrimChange(position,startEdit);
                }
            }
        });

        // Each change, by touch or code, goes to the listener with the bound position. Volume is
        // not written into the item.
        vo_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vo_title.setText("音量: " + progress + "%");
                if (volumeListener != null) {
                    volumeListener.onVolumeChange(position, progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //渐入
        afadeIn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is tenths of a second, e.g. 25 gives 2.5 s, stored in the item as the
                // fade-in length.
                float val = (float) progress / 10;
                afadeIn_title.setText("淡入: " + val + "s");
                item.setAfadeInTimeS(val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //渐出
        afadeOut_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same tenths scale as fade-in, e.g. 12 gives 1.2 s of fade-out.
                float val = (float) progress / 10;
                afadeOut_title.setText("淡出: " + val + "s");
                item.setAfadeOutTimeS(val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //延迟
        adelay_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same tenths scale as the fades, but this bind sets no maximum for the delay
                // slider.
                float val = (float) progress / 10;
                adelay_title.setText("声音入场延迟: " + val + "s");
                item.setAudioDelay(val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Listener fields are read when an event fires, so a listener set after binding still receives
     * later events.
     */
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setTrimListener(OnTrimChangeListener trimListener) {
        this.trimListener = trimListener;
    }

    public void setPlayListener(OnPlayChangeListener playListener) {
        this.playListener = playListener;
    }

    public void setVolumeListener(OnVolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    /**
     * 移除监听
     */
    public interface OnRemoveListener {
        void onRemove(int position);
    }

    /**
     * 裁剪变化
     */
    public interface OnTrimChangeListener {
        /**
         * startEdit is true when the drag changed the stored start point.
         */
        void onTrimChange(int position,boolean startEdit);
    }

    /**
     * 播放状态变化
     */
    public interface OnPlayChangeListener {
        /**
         * Called after the item's play flag has been flipped.
         */
        void onPlayChange(int position);
    }

    /**
     * 音量变化
     */
    public interface OnVolumeChangeListener {
        /**
         * volume is the slider's raw progress, shown in the label as a percent.
         */
        void onVolumeChange(int position, int volume);
    }
}
