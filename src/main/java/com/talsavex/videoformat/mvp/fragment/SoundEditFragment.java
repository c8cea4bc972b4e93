/*
 * Collects audio files, previews each one in a looping MediaPlayer with its own volume and trim
 * controls, and turns them into an FFmpeg run. A picked path arrives as a MessageEvent.
 * onEventMainThread lists a SoundAudioInfo under the current nextPlayerId, and addAudio stores a
 * player under that same key, so audioInfos and players share ids. The adapter callbacks find a
 * file's player through that id. Option dialog choices land in formatInfo. startProcessing builds
 * the command from all listed files and sets outputPath for onConvertFinished to share.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.adapter.SoundAudioAdapter;
import com.talsavex.videoformat.adapter.SoundEditAdapter;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.SoundAudioInfo;
import com.talsavex.videoformat.bean.SoundEditInfo;
import com.talsavex.videoformat.bean.SoundFormatInfo;
import com.talsavex.videoformat.dialog.WaveProgressDialog;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.FFmpegPresenter;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;
import com.talsavex.videoformat.view.video.ExportView;
import com.talsavex.videoformat.widget.ChoiceDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.mylhyl.acp.AcpOptions;

import com.talsavex.videoformat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEditFragment extends BaseFragment<ExportView, FFmpegPresenter> implements ExportView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.resource_easyRecyclerView)
    EasyRecyclerView resource_easyRecyclerView;
    /**
     * Holds the output choices made in showOptionDialog. startProcessing passes it to the command
     * builder and uses its format as the file extension.
     */
    SoundFormatInfo formatInfo;
    private WaveProgressDialog progressDialog;
    ChoiceDialog choiceDialog;
    SoundEditAdapter adapter;
    SoundAudioAdapter resourceAdapter;
    @BindView(R.id.addMusic)
    CardView addMusic;
    @BindView(R.id.soundSplit)
    Button soundSplit;
    @BindView(R.id.soundMix)
    Button soundMix;
    /**
     * Set by startProcessing and read by onConvertFinished, so it names the file of the latest
     * run.
     */
    private String outputPath;
    /**
     * One entry per settings row, in the same order as optionLists and dialogTitles.
     */
    private List<SoundEditInfo> editInfos;
    /**
     * Choice arrays indexed like the cases in showOptionDialog: format, mix model, sample rate,
     * bitrate, channels, then the add-music methods.
     */
    private List<String[]> optionLists;
    private String[] titles;
    private String[] descriptions;
    private String[] dialogTitles;
    //已选择的音乐文件
    private List<SoundAudioInfo> audioInfos;
    private AudioManager audioManager;
    /**
     * Upper bound of STREAM_MUSIC, read once in initData and used to scale the volume slider.
     */
    private int maxVolume;
    private int volume;
    /**
     * Id for the next added file. It only grows, so the ids of removed files are not handed out
     * again.
     */
    private int nextPlayerId = 0;

    /**
     * Preview players keyed by SoundAudioInfo id; onRemove and onDestroyView release them.
     */
    private Map<Integer, MediaPlayer> players;

    /**
     * Values stored for the mix-model choice. The dialog's index picks from here, so
     * sound_edit_mix_models must list its entries in this order and hold no more than three.
     */
    String[] mixModels = new String[]{"longest", "shortest", "first"};
    Unbinder unbinder;

    public static SoundEditFragment newInstance() {
        Bundle args = new Bundle();
        SoundEditFragment fragment = new SoundEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sound_edit;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.sound_edit_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });


        // The lists, maps and dialogs are created here. onPause, onDestroyView and every listener
        // read them, so initData has to run first.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        choiceDialog = new ChoiceDialog();
        editInfos = new ArrayList<>();
        optionLists = new ArrayList<>();
        audioInfos = new ArrayList<>();
        players = new HashMap<>();
        formatInfo = new SoundFormatInfo();
        progressDialog = new WaveProgressDialog(getContext());
        titles = getResources().getStringArray(R.array.sound_edit_titles);
        descriptions = getResources().getStringArray(R.array.sound_edit_descriptions);
        dialogTitles = getResources().getStringArray(R.array.sound_edit_dialog_titles);
        // descriptions needs at least as many entries as titles, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            editInfos.add(new SoundEditInfo(titles[i], descriptions[i]));
        }
        // Order matters here. List i matches dialogTitles[i], editInfos row i and case i in
        // showOptionDialog. The sixth list has no row and is opened from addMusic.
        optionLists.add(getResources().getStringArray(R.array.sound_edit_formats));
        optionLists.add(getResources().getStringArray(R.array.sound_edit_mix_models));
        optionLists.add(getResources().getStringArray(R.array.sound_edit_sample_rates));
        optionLists.add(getResources().getStringArray(R.array.sound_edit_bitrates));
        optionLists.add(getResources().getStringArray(R.array.sound_edit_channels));
        optionLists.add(getResources().getStringArray(R.array.sound_edit_add_music));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The settings rows scroll sideways; the audio list below them is vertical.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        easyRecyclerView.setLayoutManager(layoutManager);
        resource_easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SoundEditAdapter(getContext(), editInfos);
        resourceAdapter = new SoundAudioAdapter(getContext(), audioInfos);
        easyRecyclerView.setAdapter(adapter);
        resource_easyRecyclerView.setAdapter(resourceAdapter);
        // The position given to this callback goes straight to showOptionDialog as its index.
        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                showOptionDialog(position);
            }
        });

        resourceAdapter.setRemoveListener(new SoundAudioAdapter.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                // The id is read before the info leaves the list, since after removal the position
                // points at another file or past the end.
                players.get(audioInfos.get(position).getId()).release();
                players.remove(audioInfos.get(position).getId());
                audioInfos.remove(position);
                resourceAdapter.notifyDataSetChanged();
            }
        });
        resourceAdapter.setPlayListener(new SoundAudioAdapter.OnPlayChangeListener() {
            @Override
            public void onPlayChange(int position) {
                // The player follows the isPlay flag of the info at that position.
                if (audioInfos.get(position).isPlay()) {
                    players.get(audioInfos.get(position).getId()).start();
                } else {
                    players.get(audioInfos.get(position).getId()).pause();
                }
            }
        });

        resourceAdapter.setVolumeListener(new SoundAudioAdapter.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int position, int progress) {
                // Integer math. With maxVolume 15 and progress 100, 1500/200 gives 7. The stream
                // is set to 3 (7/2). The file gets the volume= factor: 50% is 1.0.
                volume = progress * maxVolume / 200;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume / 2, 0);
                audioInfos.get(position).setAudioVolume(progress / 50f);
            }
        });

        resourceAdapter.setTrimListener(new SoundAudioAdapter.OnTrimChangeListener() {
            @Override
            public void onTrimChange(int position, boolean isStart) {
                // Seeks the preview to whichever trim point changed, so playback goes on from
                // there.
                if (isStart) {
                    // The stored time is in microseconds; seekTo takes milliseconds.
                    players.get(audioInfos.get(position).getId()).seekTo((int) (audioInfos.get(position).getStartTimeUs() / 1000));
                } else {
                    players.get(audioInfos.get(position).getId()).seekTo((int) (audioInfos.get(position).getEndTimeUs() / 1000));
                }
            }
        });
    }

    @Override
    public void onConvertFinished() {
        // Closes the progress dialog and passes the file written by the latest startProcessing to
        // openAudioShare.
        progressDialog.dismiss();
        com.mengpeng.mphelper.a_2.f("处理完成！");
        openAudioShare(outputPath);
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
        // Every preview player is released when the view is destroyed.
        for (Map.Entry<Integer, MediaPlayer> entry : players.entrySet()) {
            if (entry == null) {
                continue;
            }
            entry.getValue().release();
        }
        unbinder.unbind();
    }

    @Override
    public void onError(Throwable e) {
        progressDialog.dismiss();
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        super.onEventMainThread(event);
        // Only the music-path event is handled, and the text of its object is taken as the file
        // path.
        if (event.getMessage().equals(Constants.musicPathEvent)) {
            String path = event.getObj().toString();
            // The info must be added before addAudio, which stores the player under the current
            // nextPlayerId and then advances it, or removes the info again if the file can't be
            // played.
            audioInfos.add(new SoundAudioInfo(nextPlayerId, path));
            addAudio(path);
            resourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each listed info has a player under its id, because addAudio drops the info when setup
        // fails. The flags are cleared so the list shows every file as paused.
        for (SoundAudioInfo info : audioInfos) {
            players.get(info.getId()).pause();
            info.setPlay(false);
        }
        resourceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.addMusic, R.id.soundSplit, R.id.soundMix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addMusic:
                // Index 5 is the add-music choice list, which has no settings row.
                showOptionDialog(5);
                break;
            case R.id.soundSplit:
                // Split and mix take the same path; only the flag given to the command builder
                // differs.
                startProcessing(false);
                break;
            case R.id.soundMix:
                startProcessing(true);
                break;
        }
    }

    /**
     * After the grant, code 16 calls openAudioRecordAndShare and code 14 opens the add-music
     * page. Any other code does nothing.
     */
    private void requestStoragePermission(final int requestCode) {
        // Asks for WRITE_EXTERNAL_STORAGE. A denial shows a message and runs nothing.
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.mylhyl.acp.Acp.getInstance(getContext()).request(builder.build(),
                new com.mylhyl.acp.AcpListener() {
                    @Override
                    public void onGranted() {
                        switch (requestCode) {
                            case 16:
                                openAudioRecordAndShare();
                                break;

                            case 14:
                                openMusicPick();
                                break;
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        com.maning.mndialoglibrary.b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    /*
     * 弹出选项对话框：前五项设置输出参数，第六项选择添加音乐的方式
     * */
    private void showOptionDialog(final int index) {
        choiceDialog.showChoices(dialogTitles[index], optionLists.get(index), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For indices below 5, the picked text is shown on its row and stored in
                // formatInfo. The entries of lists 2 to 4 must be integer text, or Integer.valueOf
                // throws NumberFormatException.
                if (index < 5) {
                    String s = optionLists.get(index)[which];
                    editInfos.get(index).setContent(s);
                    switch (index) {
                        case 0:
                            formatInfo.setOutFormat(s);
                            break;

                        case 1:
                            // Stores mixModels[which] rather than the shown text, so the displayed
                            // label can differ from the stored value.
                            formatInfo.setMixModel(mixModels[which]);
                            break;

                        case 2:
                            formatInfo.setAr(Integer.valueOf(s));
                            break;

                        case 3:
                            formatInfo.setAb(Integer.valueOf(s));
                            break;

                        case 4:
                            // The option text is the channel count.
                            formatInfo.setAc(Integer.valueOf(s));
                            break;
                    }
                    adapter.notifyDataSetChanged();
                } else if (index == 5) {
                    // Choice 0 asks for storage with code 14 and choice 1 with code 16; any other
                    // choice does nothing.
                    switch (which) {
                        case 0:
                            requestStoragePermission(14);
                            break;

                        case 1:
                            requestStoragePermission(16);
                            break;
                    }
                }
            }
        }, getActivity().getSupportFragmentManager());
    }

    @Override
    public FFmpegPresenter createPresenter() {
        return new FFmpegPresenter(getApp());
    }

    @Override
    public void showConvertProgress(int p) {
        progressDialog.setProgress(p);
    }

    public void addAudio(String path) {
        // The player loops the file and starts itself once prepared.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // The player is stored under the id the caller just gave the newest SoundAudioInfo,
            // and then the counter moves on. On failure neither step happens.
            players.put(nextPlayerId, mediaPlayer);
            nextPlayerId++;
        } catch (Exception e) {
            // The file can't be played: the player goes, and so does the entry listed for it.
            mediaPlayer.release();
            // This relies on the caller having appended this file's info last.
            audioInfos.remove(audioInfos.size() - 1);
            com.mengpeng.mphelper.a_2.d("音频播放失败");
        }
    }

    public void startProcessing(boolean mix) {
        // An empty list shows a message and starts nothing.
        if (audioInfos.size() == 0) {
            com.mengpeng.mphelper.a_2.d("请添加音乐！");
            return;
        }
        // Progress is reset before the dialog shows, so an earlier run's value doesn't appear.
        // showConvertProgress, onConvertFinished and onError update and close this dialog.
        progressDialog.setProgress(0);
        progressDialog.setMessage("正在处理...");
        progressDialog.show();
        // The extension comes from the chosen output format. The path is kept for onConvertFinished to open.
        outputPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + "." + formatInfo.getOutFormat());
        // The command is built from all listed files, the format choices, the mix flag and the
        // output path, and the presenter runs it.
        String[] commands = FfmpegCommands.buildAudioMixCommand(audioInfos, formatInfo, mix, outputPath);
        getPresenter().runFFmpeg(commands);
    }
}
