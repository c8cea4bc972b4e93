/*
 * Drives an audio recorder from one screen, with a waveform view, an elapsed-time label and start,
 * delete and save controls. initData hands the recorder its settings and callbacks. The start text
 * toggles recording once the RECORD_AUDIO permission is granted. A background TimerRunnable adds
 * 100 ms to durationMs while isRecording is true, and timerHandler shows the new value on the main
 * thread. Delete and save both call recorder.k() and reset the screen; they differ only in
 * isDeleting, which the File callback reads to either delete the file or scan and keep it. In
 * share mode a kept file also closes the screen and is posted on EventBus.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.presenter.DefaultPresenter;
import com.talsavex.videoformat.view.video.ConvertProgressView;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.widget.AudioRecordView;
import com.mylhyl.acp.AcpOptions;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.a.e;

import java.io.File;
import java.util.List;

public class AudioRecordFragment extends BaseFragment<BaseView, DefaultPresenter> implements ConvertProgressView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.audio_record)
    AudioRecordView mAudioRecord;
    @BindView(R.id.text_duration)
    TextView mTextDuration;

    @BindView(R.id.text_start_record)
    TextView mTextStartRecord;

    /**
     * Final, so every step of a recording session goes through this same recorder object.
     */
    final com.zlw.main.recorderlib.a_2 recorder = com.zlw.main.recorderlib.a_2.c();
    Unbinder unbinder;
    /**
     * Volatile because the timer thread reads it while the main thread writes it.
     */
    private volatile boolean isRecording = false;
    /**
     * Tells toggleRecord whether a start tap resumes the current take or begins a new one.
     */
    private boolean isPaused = false;
    /**
     * Read by the File callback to pick between deleting and keeping the delivered file.
     */
    private boolean isDeleting = false;
    /**
     * Set only by newInstanceAndShare; it is a plain field and is not stored in the arguments
     * bundle.
     */
    private boolean saveAndShare = false;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so label
     * updates run there and not on the timer thread. The null check skips updates after the views
     * are unbound.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (mTextDuration != null) {
                    mTextDuration.setText(TimeUtils.formatDurationShort(durationMs));
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Written by the timer thread and reset by resetRecord, so it is volatile for the handler's
     * reads.
     */
    private volatile long durationMs;
    private Thread recordThread;

    /**
     * Walks the states idle, then recording through j(), then paused through e(), then recording
     * again through f(); the button text shows the next action.
     */
    private void toggleRecord() {
        if (isRecording) {
            recorder.e();
            mTextStartRecord.setText("继续");
            isPaused = true;
            isRecording = false;
        } else {
            if (isPaused) {
                recorder.f();
            } else {
                recorder.j();
            }
            mTextStartRecord.setText("暂停");
            isRecording = true;
            // Only the first start creates the thread; later toggles just flip isRecording, which
            // the running loop checks.
            if (recordThread == null) {
                recordThread = new Thread(new TimerRunnable());
                recordThread.start();
            }
        }
    }

    /**
     * Returns the flags and labels to idle so the next start tap calls j(). recordThread stays
     * alive and starts counting again from 0 on the next take.
     */
    private void resetRecord() {
        durationMs = 0;
        mTextStartRecord.setText("录音");
        mTextDuration.setText(TimeUtils.formatDurationShort(durationMs));
        isPaused = false;
        isRecording = false;
    }

    private void setRecordListeners() {
        // Every recorder state and every error is ignored; the fragment keeps its own flags
        // instead.
        recorder.i(new e() {
            @Override
            public void a(RecordHelper.RecordState state) {
                switch (state) {
                    case PAUSE:
                        break;
                    case RECORDING:
                        break;
                    case FINISH:
                        break;
                    case IDLE:
                        break;
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        recorder.g(new com.zlw.main.recorderlib.recorder.a.b_2() {
            @Override
            public void a(byte[] data) {
                // The data is dropped once the wave view is unbound or when no bytes arrive.
                if (mAudioRecord != null && data != null) {
                    mAudioRecord.setWaveData(data);
                }
            }
        });
        recorder.h(new com.zlw.main.recorderlib.recorder.a.c_2() {
            @Override
            public void a(File file) {
                // onDestroyView also sets isDeleting, so a file delivered after the screen closes
                // takes this branch.
                if (isDeleting) {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                        com.mengpeng.mphelper.a_2.f("删除成功");
                    }
                } else {
                    // Makes the kept file visible to media queries before the message is passed
                    // on.
                    notifyMediaScanner(file.getAbsolutePath());
                    com.mengpeng.mphelper.a_2.f("保存成功");
                    // Share mode closes the screen and posts the file path under musicPathEvent so
                    // another screen can use it.
                    if (saveAndShare) {
                        finishActivity();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(Constants.musicPathEvent, file.getAbsolutePath()));
                    }
                }
            }
        });
    }

    private void startRecorder() {
        // Called once from initData; the listeners are registered only after the format and
        // directory are handed over.
        recorder.d(getApp(), false);
        recorder.a(RecordConfig.RecordFormat.MP3);
        // The path ends with a separator, for example <external storage>/VideoFactory/.
        String recordDir = Environment.getExternalStorageDirectory() + File.separator + "VideoFactory" + File.separator;
        recorder.b(recordDir);
        setRecordListeners();
    }

    public static AudioRecordFragment newInstance() {
        Bundle args = new Bundle();
        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but flags the fragment so a kept recording is also passed on.
     */
    public static AudioRecordFragment newInstanceAndShare() {
        Bundle args = new Bundle();
        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.setArguments(args);
        fragment.saveAndShare = true;
        return fragment;
    }

    private void notifyMediaScanner(String path) {
        // Uses the utilcode FileUtils helper to ask the system to scan the path.
        com.blankj.utilcode.util.FileUtils.notifySystemToScan(path);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audio_record;
    }

    @Override
    public DefaultPresenter createPresenter() {
        return new DefaultPresenter(getApp());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.record_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // Runs last, after the toolbar setup.
        startRecorder();
    }

    @Override
    public void onConvertFinished() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recorder != null) {
            // isDeleting must be set before recorder.k() so that an unsaved take is discarded
            // rather than kept.
            isDeleting = true;
            recorder.k();
        }
        if (recordThread != null) {
            // Ends TimerRunnable, either through its isInterrupted check or through the
            // InterruptedException thrown from sleep.
            recordThread.interrupt();
        }
        unbinder.unbind();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void showConvertProgress(int progress) {

    }


    //    录制时间线程
    public class TimerRunnable implements Runnable {
        /**
         * Each pass while recording adds 100 ms and then sleeps 100 ms, so after 25 passes
         * durationMs is 2500. Real time runs slightly longer than the count.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    if (recordThread.isInterrupted()) {
                        break;
                    }
                    if (isRecording) {
                        durationMs += 100;
                        timerHandler.sendEmptyMessage(0);
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @OnClick({R.id.btn_delete, R.id.btn_save, R.id.text_start_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Delete and save share recorder.k() and resetRecord; only isDeleting, set first,
                // decides what happens to the file.
                isDeleting = true;
                recorder.k();
                resetRecord();
                break;
            case R.id.btn_save:
                isDeleting = false;
                recorder.k();
                resetRecord();
                break;
            case R.id.text_start_record:
                // Asks for the permission on every start tap; toggleRecord runs only when it is
                // granted, and a denial leaves all state unchanged.
                com.mylhyl.acp.Acp.getInstance(getContext()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(),
                        new com.mylhyl.acp.AcpListener() {
                            @Override
                            public void onGranted() {
                                toggleRecord();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                com.maning.mndialoglibrary.b_2.b(getContext(), "没有录音权限无法进行录音操作哦");
                            }
                        });
                break;
        }
    }

}
