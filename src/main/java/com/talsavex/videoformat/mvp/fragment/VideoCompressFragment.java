/*
 * Lets the user pick a compression level, an output resolution and a keep-ratio option for one
 * video or a batch, shows an estimated output size, and then hands the videos to the processing
 * service. Each choice is written straight into CompressPrefs, which is the state shared by the
 * radio handler, the size estimate, the resolution dialog and applyCompressSettings. A fragment is
 * made through one of the two factory methods, so either videoInfo or videoList is set. The
 * confirm button reads the prefs to build each video's command, starts the service and closes the
 * activity.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.dialog.NumberInputDialog;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.presenter.NullPresenter;
import com.talsavex.videoformat.utils.ScaleUtil;
import com.talsavex.videoformat.utils.compress.CompressPrefs;
import com.talsavex.videoformat.widget.ChoiceDialog;

import java.util.List;

public class VideoCompressFragment extends BaseFragment<BaseView, NullPresenter> implements BaseView, RadioButton.OnCheckedChangeListener {

    @BindView(R.id.radioLeve1)
    RadioButton radioLeve1;
    @BindView(R.id.radioLeve2)
    RadioButton radioLeve2;
    @BindView(R.id.radioLeve3)
    RadioButton radioLeve3;
    @BindView(R.id.radioLeve4)
    RadioButton radioLeve4;
    @BindView(R.id.radioLeve5)
    RadioButton radioLeve5;
    @BindView(R.id.switchKeepRatio)
    Switch switchKeepRatio;
    @BindView(R.id.img_play)
    ImageView mImgPlay;
    @BindView(R.id.layout_player)
    FrameLayout mLayoutPlayer;
    @BindView(R.id.videoView)
    VideoView videoView;
    /**
     * Set by newInstanceForVideo; when it is null the fragment works in batch mode on videoList
     * instead.
     */
    VideoInfo videoInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textSizeCalculate)
    TextView textSizeCalculate;
    @BindView(R.id.textvideoSize)
    TextView textvideoSize;
    /**
     * Set by newInstanceForVideos and read only when videoInfo is null.
     */
    List<VideoInfo> videoList;

    /**
     * Builds the compress command for info from the saved prefs. Size type 0 keeps the source
     * resolution, and type 9 scales to the custom height and width. Any other type goes through
     * ScaleUtil.getTargetSize. Sizes are always passed as {width, height}.
     */
    private void applyCompressSettings(VideoInfo info) {
        // Indexed by the saved level 0 to 4, so level 0 gives 30 and level 4 gives 18; a level
        // outside that range would throw here.
        int[] crf_level = new int[]{30, 28, 25, 20, 18,};
        if (CompressPrefs.getVideoSizeType() == 0) {
            //不修改大小
            info.buildCompressCommand(crf_level[CompressPrefs.getLevel()]);
        } else {
            // Both branches build a {width, height} pair from the prefs and the video's own
            // dimensions, passing keepRatio through to ScaleUtil.
            int[] finalResolution = CompressPrefs.getVideoSizeType() == 9 ? ScaleUtil.scaleSize(new int[]{CompressPrefs.getVideoW(), CompressPrefs.getVideoH()}, new int[]{info.getWidth(), info.getHeight()}, CompressPrefs.isKeepRatio()) : ScaleUtil.getTargetSize(CompressPrefs.getVideoSizeType(), new int[]{info.getWidth(), info.getHeight()}, CompressPrefs.isKeepRatio());
            info.buildCompressCommand(crf_level[CompressPrefs.getLevel()], finalResolution);
        }
    }

    public static VideoCompressFragment newInstanceForVideo(VideoInfo info) {
        Bundle args = new Bundle();
        VideoCompressFragment fragment = new VideoCompressFragment();
        fragment.setArguments(args);
        // Stored as a plain field, not in the Bundle args.
        fragment.videoInfo = info;
        return fragment;
    }

    public static VideoCompressFragment newInstanceForVideos(List<VideoInfo> list) {
        Bundle args = new Bundle();
        VideoCompressFragment fragment = new VideoCompressFragment();
        fragment.setArguments(args);
        fragment.videoList = list;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_zip;
    }

    @Override
    public void initViews() {

    }

    @Override
    public NullPresenter createPresenter() {
        return new NullPresenter(getApp());
    }

    /**
     * Estimates the output by scaling the source size with a fixed factor per level; a
     * 100,000,000-byte video at level 2 gets 0.55, so 55,000,000 bytes, formatted by ConvertUtils.
     * In batch mode there is no videoInfo and no estimate is shown.
     */
    public void updateSizeEstimate() {
        double gear_param = 1;
        if (videoInfo == null) {
            return;
        }
        // A level outside 0 to 4 leaves the factor at 1, so the estimate equals the source size.
        switch (CompressPrefs.getLevel()) {
            case 0:
                gear_param = 0.32;
                break;
            case 1:
                gear_param = 0.36;
                break;
            case 2:
                gear_param = 0.55;
                break;
            case 3:
                gear_param = 0.67;
                break;
            case 4:
                gear_param = 0.81;
                break;
        }
        textSizeCalculate.setText("压缩视频大小 预计:" + ConvertUtils.byte2FitMemorySize((long) (videoInfo.getSize() * gear_param)));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void initData() {
        toolbar.setTitle("视频压缩");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The preview is set up only for a single video whose MIME type is in the supported list;
        // in batch mode or for other types the whole player area is hidden.
        if (videoInfo != null && Constants.supportedMimeTypes.contains(videoInfo.getMimeType())) {
            videoView.setVideoPath(videoInfo.getPath());
            // Tapping the video toggles playback, showing the play icon only while paused.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        mImgPlay.setVisibility(View.VISIBLE);
                    } else {
                        videoView.start();
                        mImgPlay.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mLayoutPlayer.setVisibility(View.GONE);
        }
        // Listeners are attached before the saved level is checked, so setChecked below also runs
        // onCheckedChanged, which stores the same level again and refreshes the estimate.
        radioLeve1.setOnCheckedChangeListener(this);
        radioLeve2.setOnCheckedChangeListener(this);
        radioLeve3.setOnCheckedChangeListener(this);
        radioLeve4.setOnCheckedChangeListener(this);
        radioLeve5.setOnCheckedChangeListener(this);
        //初始化选择等级
        RadioButton target = null;
        switch (CompressPrefs.getLevel()) {
            case 0:
                target = radioLeve1;
                break;
            case 1:
                target = radioLeve2;
                break;
            case 2:
                target = radioLeve3;
                break;
            case 3:
                target = radioLeve4;
                break;
            case 4:
                target = radioLeve5;
                break;
        }
        // No radio is checked if the saved level is outside 0 to 4.
        if (target != null) target.setChecked(true);
        updateSizeEstimate();
        // Same order as the radios: setChecked below fires this listener, which writes the saved
        // value back unchanged.
        switchKeepRatio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CompressPrefs.setKeepRatio(isChecked);
            }
        });
        switchKeepRatio.setChecked(CompressPrefs.isKeepRatio());
        String[] types = getResources().getStringArray(R.array.videoSizeType);
        // The saved size type is used as an index into the videoSizeType array, so it must stay
        // within that array's range.
        String videoSizeType = types[CompressPrefs.getVideoSizeType()];
        if (videoSizeType.equals("自定义")) {
            // Custom sizes are shown as height x width, the same order in which the dialog stores
            // them.
            textvideoSize.setText("" + CompressPrefs.getVideoH() + "x" + CompressPrefs.getVideoW());
        } else {
            textvideoSize.setText(videoSizeType);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking a sibling fires with isChecked false, so only the newly checked button stores
        // its level.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.radioLeve1:
                    CompressPrefs.setLevel(0);
                    break;
                case R.id.radioLeve2:
                    CompressPrefs.setLevel(1);
                    break;
                case R.id.radioLeve3:
                    CompressPrefs.setLevel(2);
                    break;
                case R.id.radioLeve4:
                    CompressPrefs.setLevel(3);
                    break;
                case R.id.radioLeve5:
                    CompressPrefs.setLevel(4);
                    break;
            }
            updateSizeEstimate();
        }
    }

    @OnClick({R.id.btnok, R.id.textvideoSize, R.id.img_play})
    public void onViewClicked(View view) {
        // Dispatches by id, because the binding forwards all three clicks to this method.
        switch (view.getId()) {
            case R.id.btnok:
                //保存视频
                if (videoInfo != null) {
                    applyCompressSettings(videoInfo);
                    startVideoDealService(videoInfo);
                } else {
                    // Batch mode relies on videoList having been set by newInstanceForVideos; each
                    // video gets the same settings before the whole list goes to the service in
                    // one call.
                    for (int i = 0; i < videoList.size(); i++) {
                        applyCompressSettings(videoList.get(i));
                    }
                    startVideoDealServices(videoList);
                }
                // The activity closes right after the handoff, without waiting for processing to
                // finish.
                finishActivity();

                break;
            case R.id.textvideoSize:
                showResolutionDialog();
                break;
            case R.id.img_play:
                // The play icon hides once playback starts; the video's own tap toggle brings it
                // back on pause.
                videoView.start();
                mImgPlay.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Offers the presets from the videoSizeType array; the chosen index is saved as the size type,
     * which applyCompressSettings and initData read back.
     */
    private void showResolutionDialog() {
        String[] types = getResources().getStringArray(R.array.videoSizeType);
        new ChoiceDialog().showChoices("分辨率大小", types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (types[i].equals("自定义")) {
                    NumberInputDialog inputDialog = new NumberInputDialog(getContext());
                    inputDialog.setListener(new NumberInputDialog.OnNumbersConfirmListener() {
                        @Override
                        public void onConfirm(int first, int second) {
                            // The first number is stored as height and the second as width, and
                            // the size type is saved only when both are positive, so a rejected
                            // entry keeps the previous type.
                            if (first > 0 && second > 0) {
                                CompressPrefs.setVideoH(first);
                                CompressPrefs.setVideoW(second);
                                textvideoSize.setText("" + first + "x" + second);
                                CompressPrefs.setVideoSizeType(i);
                            } else {
                                com.mengpeng.mphelper.a_2.d("参数错误！");
                            }
                        }
                    });
                    inputDialog.show();
                } else {
                    // A preset takes effect at once, with no second dialog.
                    CompressPrefs.setVideoSizeType(i);
                    textvideoSize.setText(types[i]);
                }
            }
        }, getChildFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground; it resumes only on a later
        // tap.
        videoView.pause();
    }
}
