/*
 * Plays one video record and shows its media details. initData reads the VideoInfo from the host
 * activity's intent, prepares a player controller and asks the presenter to load media info.
 * onConfirm, the ConfirmView callback, fills the detail texts and starts playback, or hides the
 * detail block when no duration is known. The switch's state is saved under the autoplay key and
 * passed to play(), and toggling it restarts playback. The controller's pause and resume callbacks
 * set userControlling, which stops onResume from undoing a pause the user made.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.VideoInfoPresenter;
import com.talsavex.videoformat.view.video.ConfirmView;
import com.talsavex.videoformat.utils.FileShare;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.widget.MyRxFFmpegPlayerController;
import com.mengpeng.mphelper.a_2;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;

public class VideoPlayFragment extends BaseFragment<ConfirmView, VideoInfoPresenter> implements ConfirmView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.playvideo_txt_name)
    TextView playvideoTxtName;
    @BindView(R.id.playvideo_txt_main)
    TextView playvideoTxtMain;
    @BindView(R.id.playvideo_txt_video)
    TextView playvideoTxtVideo;
    @BindView(R.id.playvideo_txt_audio)
    TextView playvideoTxtAudio;
    @BindView(R.id.playvideo_txt_origpath)
    TextView playvideoTxtOrigPath;
    @BindView(R.id.playvideo_txt_targpath)
    TextView playvideoTxtTargPath;
    @BindView(R.id.playvideo_layout_info)
    LinearLayout playvideoLayoutInfo;
    @BindView(R.id.playvideo_show_video)
    RxFFmpegPlayerView mPlayerView;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.btn_mute)
    Switch mSwitch;
    Unbinder unbinder;

    /**
     * Read from the key_videoinfo intent extra in initData, then used for the detail texts,
     * playback, copying the path and sharing.
     */
    VideoInfo videoInfo;
    MyRxFFmpegPlayerController playerController;


    /**
     * True while the user has paused through the controller; onResume checks it so coming back to
     * the screen does not override a manual pause.
     */
    private boolean userControlling = false;

    public static VideoPlayFragment newInstance() {
        Bundle args = new Bundle();

        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playvideo;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onConfirm() {
        // A non-empty duration is taken to mean media info was read; otherwise the info block is
        // hidden and playback does not start.
        if (!TextUtils.isEmpty(videoInfo.getDuration())) {
            playvideoTxtMain.setText("时长:" + videoInfo.getDuration() + ",码率:" + videoInfo.getBitrate());
            playvideoTxtVideo.setText("编码格式:" + videoInfo.getVideo_bianma() +
                    (TextUtils.isEmpty(videoInfo.getVideo_fenbianlv()) ? "" : ",分辨率:" + videoInfo.getVideo_fenbianlv()) +
                    (TextUtils.isEmpty(videoInfo.getVideo_fps()) ? "" : ",帧率:" + videoInfo.getVideo_fps()));
            playvideoTxtAudio.setText("音频编码:" + videoInfo.getAudio_bianma() + ",采样频率:" + videoInfo.getAudio_caiyang());
            playvideoTxtName.setText("文件名称:" + videoInfo.getDisplayName());
            playvideoTxtOrigPath.setText("原路径:" + videoInfo.getPath());
            playvideoTxtTargPath.setText("目标路径:" + videoInfo.getTargpath());
            // Selected TextViews can scroll as a marquee when their layout sets marquee
            // ellipsizing, so long detail lines stay readable.
            playvideoTxtMain.setSelected(true);
            playvideoTxtVideo.setSelected(true);
            playvideoTxtAudio.setSelected(true);
            startPlayback();
        } else {
            playvideoLayoutInfo.setVisibility(View.GONE);
        }
    }

    private void startPlayback() {
        // The system media player is used when the video codec string is in either supported list;
        // any other value goes to the RxFFmpeg player core.
        if (Constants.supportedExtensions.contains(videoInfo.getVideo_bianma()) || Constants.supportedMimeTypes.contains(videoInfo.getVideo_bianma())) {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        } else {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        }
        mPlayerView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        // Playback errors are only printed, so the screen stays open without a picture.
        try {
            mPlayerView.play(videoInfo.getTargpath(), mSwitch.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
        mTextTitle.setText("视频播放");

        // Restores the switch before its listener is attached, so this setChecked does not trigger
        // a restart.
        mSwitch.setChecked(App.getInstance().getBoolean("autoplay", false));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        videoInfo = (VideoInfo) getActivityIntent().getSerializableExtra("key_videoinfo");

        playerController = new MyRxFFmpegPlayerController(getActivity());
        playerController.setPlayBtnVisible(false);
        playerController.setOnUserControl(new MyRxFFmpegPlayerController.UserControlListener() {
            @Override
            public void onPaused() {
                userControlling = true;
            }

            @Override
            public void onResumed() {
                userControlling = false;
            }
        });

        // When the target file is gone, a dialog offers to close the screen and setup stops. No
        // listeners are attached and no media info is loaded. A null videoInfo skips this check.
        if (videoInfo!=null&&!new File(videoInfo.getTargpath()).exists()){
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("视频文件不存在！")
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    })
                    .show();
           return;
        }
        playvideoTxtTargPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils.copyToClipboard(getActivity(), videoInfo.getTargpath());
            }
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new state, then releases the current player and starts again so play()
                // receives the new flag.
                App.getInstance().putBoolean("autoplay", isChecked);
                mPlayerView.release();
                startPlayback();
            }
        });


        getPresenter().loadMediaInfo(videoInfo);
    }

    @Override
    public VideoInfoPresenter createPresenter() {
        return new VideoInfoPresenter(getApp());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_playvideo, menu);
        // Retitles the sure item as share; onOptionsItemSelected shares the target file.
        menu.findItem(R.id.sure).setTitle("分享");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pausing in onStop pairs with onResume, which resumes only if the user had not paused.
        mPlayerView.pause();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released before unbinding nulls the mPlayerView field.
        mPlayerView.release();
        unbinder.unbind();
    }

    @Override
    public void onError(Throwable e) {
        // Only the "Could not open file" message gets a non-cancelable dialog whose button closes
        // the screen; any other error, or null, is ignored.
        if (e != null && "Could not open file".equals(e.getMessage())) {
            a_2.d("文件无法打开！");
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("文件无法打开，请检查文件是否损坏。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FileShare.shareFile(getContext(), new File(videoInfo.getTargpath()));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!userControlling) {
            mPlayerView.resume();
        }
    }
}
