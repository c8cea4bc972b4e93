/*
 * Shows a list of media actions in four groups and, for the action the user picks, a dialog that
 * collects input files, an output folder, a file name and up to two parameters, then turns them
 * into an ffmpeg argument array. initData loads four string arrays into FindInfo groups. A click
 * stores the title in currentAction and opens showActionDialog, which hides rows, sets hints and
 * defaults, and wires picker buttons for that title. The pickers write inputPath, secondInputPath,
 * targetDir and a proposed file name into fields that the confirm handler later reads through
 * buildCommand. The command goes into a VideoInfo, which is handed either to showMessage directly
 * or to the presenter's loadMediaInfo. showMessage either displays text for 获取媒体信息 or fills the
 * VideoInfo and passes it to startVideoDealService.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.MainActivity;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.FindInfo;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.adapter.FindInfoAdapter;
import com.talsavex.videoformat.presenter.MediaInfoPresenter;
import com.talsavex.videoformat.view.video.MessageView;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.ffmpeg.ConcatListFiles;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mengpeng.mphelper.a_2;
import com.thl.filechooser.e;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view: createPresenter supplies a MediaInfoPresenter, and the MessageView
 * callbacks showMessage and onError are implemented here, with onError doing nothing. Most state
 * is held in package-private fields shared by the dialog, the picker callbacks and showMessage, so
 * the order of dialog open, picks, confirm and callback matters.
 */
public class FindFragment extends BaseFragment<MessageView, MediaInfoPresenter> implements MessageView {



    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * The four groups built in initData, each a FindInfo pairing a heading with the titles copied
     * from one string-array resource.
     */
    List<FindInfo> findInfos;
    List<String> videoProcessList;
    List<String> videoPlayList;
    List<String> audioProcessList;
    List<String> pictureProcessList;
    FindInfoAdapter adapter;
    /**
     * Rebuilt on every showActionDialog call. The row and field references below are reassigned
     * from the new dialog's view each time, so they always point at the dialog opened last.
     */
    AlertDialog actionDialog;

    //第二个输入文件布局
    LinearLayout secondInputRow;

    LinearLayout targetDirRow;

    LinearLayout fileNameRow;

    LinearLayout firstParamRow;

    LinearLayout secondParamRow;

    TextView firstInputLabel;

    TextView secondInputLabel;

    TextView firstInputText;

    TextView secondInputText;

    TextView targetDirText;

    TextView actionTitleText;

    Button firstInputButton;

    Button secondInputButton;

    Button targetDirButton;

    TextInputLayout firstParamLayout;

    TextInputLayout secondParamLayout;

    TextInputEditText fileNameEdit;

    TextInputEditText firstParamEdit;

    TextInputEditText secondParamEdit;

    ProgressDialog progressDialog;

    /**
     * Path from the first picker. For most actions this is a file; for 图片转视频 it is a folder,
     * because that picker keeps the directory itself or the picked file's parent. It is cleared to
     * an empty string whenever a dialog opens.
     */
    String inputPath;

    /**
     * Second input for the two-input actions (concat, muxing, mixing, overlay, stacking). It is
     * set only through setSecondInputPath and cleared when a dialog opens.
     */
    String secondInputPath;

    /**
     * Output folder. It starts from the value saved under defaultTargetPathKey, with
     * FileUtils.getAppDir() as the fallback, and changes when the folder picker returns.
     */
    String targetDir;

    /**
     * Read from fileNameEdit when the dialog is confirmed. An empty name stops the confirm handler
     * before any command is built.
     */
    String fileName;

    /**
     * Recomputed at the start of every buildCommand call from targetDir and fileName, so a value
     * from an earlier action never carries over.
     */
    String targetPath;

    int commandType = 0;

    /**
     * Parsed from firstParamEdit by buildCommand. Going by the hints set per title, it is a start
     * second, sample rate, x coordinate, stacking direction, volume, rotation value, width or
     * capture second.
     */
    int firstIntParam;

    /**
     * Parsed from secondParamEdit. Going by the hints, it is a duration, channel count, y
     * coordinate, frame rate or height, depending on the title.
     */
    int secondIntParam;

    /**
     * Used only by 视频亮度 and 视频对比度, parsed with Float.parseFloat.
     */
    float floatParam;

    /**
     * For 音频转码 and 视频转码 this is the extension appended to targetPath. For 图片转视频 it is the image
     * extension passed to imagesToVideo.
     */
    String formatParam;

    /**
     * Built in the confirm handler and read later in showMessage. For any action other than
     * 获取媒体信息, showMessage dereferences it, so a dialog must have been confirmed before that
     * callback runs.
     */
    VideoInfo videoInfo;

    /**
     * Result of the last buildCommand call. Because it is a field, the switch's default case
     * returns whatever an earlier call left here, or null on the first call.
     */
    String[] commandArgs = null;

    /**
     * List file path returned by ConcatListFiles.createConcatList for 视频拼接 and passed to
     * concatDemuxer.
     */
    String concatListPath = "";

    /**
     * Title of the action clicked last. showMessage compares it with 获取媒体信息 to choose between
     * showing the text and starting the job.
     */
    private String currentAction = "";

    /**
     * Creates the fragment with an empty arguments Bundle; no argument keys are put into it.
     */
    public static FindFragment newInstance() {

        Bundle args = new Bundle();

        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initViews() {


    }

    @Override
    public void hideLoading() {

    }

    /**
     * Installs the toolbar, copies four string-array resources into lists, wraps each list in a
     * FindInfo with a heading, and binds the groups to the recycler view through FindInfoAdapter.
     * The click listener is attached after setAdapter. Each click records its title before the
     * dialog opens.
     */
    @Override
    public void initData() {

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setTitle("发现");

        String[] video_process = getResources().getStringArray(R.array.video_process);
        String[] video_play = getResources().getStringArray(R.array.video_play);
        String[] audio_process = getResources().getStringArray(R.array.audio_process);
        String[] picture_process = getResources().getStringArray(R.array.picture_process);

        findInfos = new ArrayList<>();

        videoProcessList = new ArrayList<>();
        videoPlayList = new ArrayList<>();
        audioProcessList = new ArrayList<>();
        pictureProcessList = new ArrayList<>();

        // Each loop copies an array element by element into a mutable ArrayList. An empty array
        // still yields a group, just with no titles in it.
        for (int i = 0; i < video_process.length; i++) {

            videoProcessList.add(video_process[i]);

        }

        for (int i = 0; i < video_play.length; i++) {

            videoPlayList.add(video_play[i]);

        }

        for (int i = 0; i < audio_process.length; i++) {

            audioProcessList.add(audio_process[i]);

        }

        for (int i = 0; i < picture_process.length; i++) {

            pictureProcessList.add(picture_process[i]);

        }

        // The four groups are passed to the adapter in this order: 视频处理, 视频趣玩, 音频处理, 图片处理.
        findInfos.add(new FindInfo("视频处理", videoProcessList));
        findInfos.add(new FindInfo("视频趣玩", videoPlayList));
        findInfos.add(new FindInfo("音频处理", audioProcessList));
        findInfos.add(new FindInfo("图片处理", pictureProcessList));

        adapter = new FindInfoAdapter(getContext(), findInfos);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);

        adapter.setListener(new FindInfoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String title) {
                // Stored before showActionDialog runs, so by the time showMessage fires,
                // currentAction names the action whose dialog produced the job.
                currentAction = title;
                showActionDialog(title);


            }
        });
    }

    /**
     * Builds the presenter from getApp(). Per the class's generic parameters, the fragment itself
     * is the MessageView it serves.
     */
    @Override
    public MediaInfoPresenter createPresenter() {

        return new MediaInfoPresenter(getApp());
    }

    /**
     * Only forwards to the superclass. No request codes are handled here, because the pickers
     * report their results through their own callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Continues a job once a message arrives. For 获取媒体信息 it shows the text. For any other action
     * it fills videoInfo from the message when there is one, sets the thumbnail path and starts
     * processing.
     */
    @Override
    public void showMessage(String message) {


        // runOnUiThread lets callers on another thread use this method, since the body creates a
        // dialog and calls startVideoDealService.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The branch is chosen by currentAction, not by the message content. In the 获取媒体信息
                // branch the OK button only dismisses the dialog, and no job is started.
                if (currentAction.equals("获取媒体信息")) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("媒体信息")
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    // An empty message, as sent by the 图片转视频 confirm path, skips
                    // setVideoDataByFFmpeg. videoInfo then keeps only what buildVideoInfo and the
                    // confirm handler set.
                    if (!TextUtils.isEmpty(message)) {
                        //设置视频的属性
                        videoInfo.setVideoDataByFFmpeg(message);
                    }

                    //设置本地图片路径
                    videoInfo.setThumbPath(videoInfo.getImagePath(getContext()));
                    // Runs after setThumbPath, so the VideoInfo passed on already carries its
                    // thumbnail path.
                    startVideoDealService(videoInfo);
                }
            }
        });
    }

    @Override
    public void onError(Throwable error) {

    }

    /**
     * Inflates the form, builds the dialog with confirm and cancel buttons, finds every row and
     * field in the new view, resets the input paths and target folder, then adjusts rows, hints,
     * defaults and picker listeners for the given title before showing it. The confirm handler
     * runs only when the button is pressed, so it reads whatever the pickers and fields hold at
     * that moment.
     */
    public void showActionDialog(final String title) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_video_process, null);

        actionDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        fileName = fileNameEdit.getText().toString();

                        // For actions whose name row is hidden (视频转图片, 获取媒体信息), this check still
                        // passes once an input is picked, because setInputFile fills the hidden
                        // field. For example, a.mp4 yields new_a.jpg or new_a.mp4.
                        if (TextUtils.isEmpty(fileName)) {
                            a_2.d("文件名不能为空！");
                            return;
                        }

                        // null means a required parameter was empty and a message was already
                        // given. Returning here lets the AlertDialog button close the dialog
                        // without creating a job.
                        String[] args = buildCommand(title);
                        if (args == null) {
                            return;
                        }
                        //构建VideoInfo对象
                        videoInfo = VideoInfo.buildVideoInfo(inputPath);
                        //设置命令
                        videoInfo.setCommand(args);
                        //设置目标文件存储路径
                        videoInfo.setTargpath(commandType == 10 ? targetDir : targetPath);
                        // For 图片转视频, inputPath holds a folder rather than a media file, so
                        // loadMediaInfo is skipped. showMessage("") goes straight to the thumbnail
                        // and startVideoDealService steps.
                        if (title.equals("图片转视频")) {
                            showMessage("");
                        } else {
                            // Every other action passes the prepared VideoInfo, with its command
                            // and target path already set, to the presenter's loadMediaInfo
                            // instead of calling showMessage here.
                            getPresenter().loadMediaInfo(videoInfo);


                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        // Rows are looked up in the newly inflated view. Every branch below only hides rows with
        // View.GONE and none makes a row visible again, so each dialog starts from the layout's
        // own defaults.
        LinearLayout firstInputRow = view.findViewById(R.id.layout_first_input);

        secondInputRow = view.findViewById(R.id.layout_second_input);

        targetDirRow = view.findViewById(R.id.layout_target_dir);

        fileNameRow = view.findViewById(R.id.layout_file_name);

        firstParamRow = view.findViewById(R.id.layout_first_param);

        secondParamRow = view.findViewById(R.id.layout_second_param);

        firstInputLabel = view.findViewById(R.id.tv_first_input_label);

        secondInputLabel = view.findViewById(R.id.tv_second_input_label);

        TextView targetDirLabel = view.findViewById(R.id.tv_target_dir_label);

        firstInputText = view.findViewById(R.id.tv_first_input);

        secondInputText = view.findViewById(R.id.tv_second_input);

        targetDirText = view.findViewById(R.id.tv_target_dir);

        TextInputLayout fileNameInputLayout = view.findViewById(R.id.til_file_name);

        firstParamLayout = view.findViewById(R.id.til_first_param);

        secondParamLayout = view.findViewById(R.id.til_second_param);

        fileNameEdit = view.findViewById(R.id.et_file_name);

        firstParamEdit = view.findViewById(R.id.et_first_param);

        secondParamEdit = view.findViewById(R.id.et_second_param);

        firstInputButton = view.findViewById(R.id.btn_first_input);

        secondInputButton = view.findViewById(R.id.btn_second_input);

        targetDirButton = view.findViewById(R.id.btn_target_dir);

        actionTitleText = view.findViewById(R.id.tv_action_title);

        // The folder picker's callback always keeps a folder: a picked file is replaced by its
        // parent, so /sdcard/Movies/a.mp4 becomes /sdcard/Movies. The result is shown and saved
        // under defaultTargetPathKey, which is where targetDir is loaded from on the next open.
        targetDirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                e chooser = new e(getActivity(), new e.a_2() {
                    @Override
                    public void a(String str) {

                        targetDir = str;
                        File file = new File(targetDir);

                        if (!file.isDirectory()) {
                            targetDir = file.getParent();
                        }
                        targetDirText.setText(targetDir);
                        App.getInstance().putString(Constants.defaultTargetPathKey, targetDir);
                    }
                });

                chooser.e(App.getInstance().getString(Constants.defaultTargetPathKey, FileUtils.getAppDir()));
                chooser.c(R.drawable.ic_launcher);
                chooser.f(false);
                chooser.b();

            }
        });

        // Cleared on every open so paths picked for an earlier action never feed this one. The
        // concat branches test secondInputPath for emptiness before comparing folders.
        inputPath = "";
        secondInputPath = "";
        // Loaded from storage rather than kept from the previous dialog, so a folder chosen
        // earlier survives only through what the folder picker saved.
        targetDir = App.getInstance().getString(Constants.defaultTargetPathKey, FileUtils.getAppDir());

        // The label shows the same stored value that targetDir was just set to, so what is
        // displayed matches what buildCommand will use.
        targetDirText.setText(App.getInstance().getString(Constants.defaultTargetPathKey, FileUtils.getAppDir()));

        actionTitleText.setText(title);

        // Only the first input and one parameter remain: the target extension, with mp3 as the
        // default. The picked file's name without its extension becomes the file name, and
        // buildCommand appends the extension. So song.wav gives song, then song.mp3 in targetDir.
        if (title.equals("音频转码")) {

            firstParamLayout.setHint("目标格式：");

            firstParamEdit.setText("mp3");

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            File file = new File(str);
                            inputPath = str;
                            firstInputText.setText(inputPath);
                            App.getInstance().putString(Constants.defaultSourcePathKey, inputPath);
                            // The picked name must contain a dot. Otherwise lastIndexOf returns -1
                            // and substring throws StringIndexOutOfBoundsException inside the
                            // callback.
                            fileNameEdit.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));

                        }
                    });


                    chooser.d("type_audio");

                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频转码")) {

            // Same form as 音频转码, but with mp4 as the default extension. This picker saves the
            // picked file's parent folder under defaultSourcePathKey.
            firstParamLayout.setHint("目标格式：");

            firstParamEdit.setText("mp4");

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            File file = new File(str);
                            inputPath = str;
                            firstInputText.setText(inputPath);
                            App.getInstance().putString(Constants.defaultSourcePathKey, file.getParent());
                            fileNameEdit.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
                        }
                    });


                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("音频剪切")) {

            // Two numeric fields that buildCommand reads as start second and duration.
            // TYPE_CLASS_NUMBER without the signed or decimal flags keeps the fields to plain
            // digits.
            secondInputRow.setVisibility(View.GONE);

            firstParamLayout.setHint("起始时间(S)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamLayout.setHint("时长(S)：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            // setInputPath proposes new_ plus the full input name, so the cut
                            // keeps the input's extension: a.mp3 gives new_a.mp3.
                            setInputPath(str);
                        }
                    });
                    chooser.d("type_audio");
                    configurePicker(chooser);

                }
            });

        } else if (title.equals("视频剪切")) {
            secondInputRow.setVisibility(View.GONE);

            // Both fields must hold plain integers, since buildCommand parses them with
            // Integer.parseInt; the number keyboard takes no ":" or ".".
            firstParamLayout.setHint("起始时间：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamLayout.setHint("时长：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);

                }
            });

        } else if (title.equals("音频合并")) {

            // Both parameter rows are hidden and both input rows stay. buildCommand passes
            // secondInputPath first and inputPath second to muxAudioVideo.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);
                        }
                    });
                    chooser.d("type_audio");
                    configurePicker(chooser);

                }
            });
            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setSecondInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频拼接")) {

            // Two inputs and no parameters. buildCommand writes a concat list file from both paths
            // and builds the command from that list.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            // Checked only once a second input exists. The new pick must sit in
                            // the folder of the second input, otherwise it is dropped and the
                            // message is shown.
                            if (!TextUtils.isEmpty(secondInputPath)) {
                                //判断是否在同一个目录下面
                                File firstFile = new File(str);
                                File secondFile = new File(secondInputPath);
                                if (!firstFile.getParent().equals(secondFile.getParent())) {
                                    a_2.d("拼接的视频文件必须在同一个文件夹下。");
                                    return;
                                }
                            }
                            setInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);

                }
            });
            // This picker does no folder comparison. The check in the first picker's callback only
            // runs when a second input was chosen before the first.
            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setSecondInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("音频拼接")) {

            // Same form and folder rule as 视频拼接, but with audio pickers. buildCommand hands both
            // paths straight to concatFiles instead of writing a list file.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            // Same folder rule as for 视频拼接: once a second input exists, the new
                            // pick must share its folder or it is dropped.
                            if (!TextUtils.isEmpty(secondInputPath)) {
                                //判断是否在同一个目录下面
                                File firstFile = new File(str);
                                File secondFile = new File(secondInputPath);
                                if (!firstFile.getParent().equals(secondFile.getParent())) {
                                    a_2.d("拼接的音频文件必须在同一个文件夹下。");
                                    return;
                                }
                            }
                            setInputPath(str);
                        }
                    });
                    chooser.d("type_audio");
                    configurePicker(chooser);

                }
            });
            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setSecondInputPath(str);
                        }
                    });
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("抽取音频")) {

            // Only the input row remains. setInputFile with mp3 replaces the extension, so
            // clip.mp4 proposes new_clip.mp3.
            secondInputRow.setVisibility(View.GONE);
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "mp3");
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("抽取视频")) {

            // Only the input row remains. setInputPath keeps the input's extension, so clip.mp4
            // proposes new_clip.mp4.
            secondInputRow.setVisibility(View.GONE);
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("音视频合成")) {
            // Labels are renamed so the first input holds the video and the second the audio. This
            // matches the argument order of mixAudioIntoVideo in buildCommand.
            firstInputLabel.setText("视频文件:");

            secondInputLabel.setText("音频文件:");

            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);
                        }
                    });
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setSecondInputPath(str);
                        }
                    });
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("获取第一帧")) {

            // Only the input row remains. setInputFile with jpg makes clip.mp4 propose
            // new_clip.jpg.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "jpg");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频转图片")) {

            // The name row is hidden because buildCommand passes targetDir, not targetPath, to
            // extractFrames. The jpg name set by setInputFile only serves the empty-name check.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            secondInputRow.setVisibility(View.GONE);
            fileNameRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "jpg");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频转gif")) {

            // Start second and duration, both digits only, are parsed by buildCommand for
            // createGif. setInputFile with gif makes clip.mp4 propose new_clip.gif.
            secondInputRow.setVisibility(View.GONE);

            firstParamLayout.setHint("起始时间(S)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamLayout.setHint("时长(S)：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "gif");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("添加水印")) {

            // Two inputs and no parameters. The second picker is configured with "type_image"
            // while the first uses "type_video". buildCommand passes the second path as the
            // overlay to overlayImage.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);
                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);

                }
            });
            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setSecondInputPath(str);
                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_image");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("图片转视频")) {

            // The image extension defaults to jpg and the frame rate defaults to 10. buildCommand
            // checks that both are non-empty, then parses only the frame rate as an int.
            firstParamLayout.setHint("图片格式（jpg|png）：");

            firstParamEdit.setText("jpg");

            secondParamLayout.setHint("每秒帧数：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("10");

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            // Keeps a folder: a picked directory as is, or a picked file's parent.
                            // The proposed name is the digits of System.currentTimeMillis()
                            // followed by .mp4, since no input file name exists to base it on.
                            File file = new File(str);
                            if (file.isDirectory()) {
                                inputPath = str;
                            } else {
                                inputPath = file.getParent();
                            }
                            firstInputText.setText(inputPath);
                            App.getInstance().putString(Constants.defaultSourcePathKey, inputPath);
                            fileNameEdit.setText(System.currentTimeMillis() + ".mp4");

                        }
                    });

                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.f(false);
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("音频解码PCM")) {

            // Only the input row remains. setInputFile with pcm makes a.mp3 propose new_a.pcm. The
            // sample rate 44100 and channel count 2 are fixed in buildCommand, not read from
            // fields.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "pcm");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("音频编码")) {

            // The sample rate defaults to 44100 and the channel count to 1, and both are parsed by
            // buildCommand for fromPcm. setInputPath keeps the input name, so a.pcm proposes
            // new_a.pcm.
            firstParamLayout.setHint("采样率：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("44100");

            secondParamLayout.setHint("声道:单声道为1/立体声道为2：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("1");

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("多画面拼接")) {

            // One numeric parameter that the hint labels 1 for horizontal and 2 for vertical, with
            // 1 as the default. buildCommand parses it and passes it as the last argument of
            // stackVideos.
            firstParamLayout.setHint("拼接方向:水平为1/垂直为2：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("1");

            secondParamRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setSecondInputPath(str);
                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("倒序播放")) {

            // Only the input row remains. The proposed name keeps the input's extension, and
            // reverseVideoAndAudio takes no parameters.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });


        } else if (title.equals("画中画")) {

            // The x and y of the small video default to 0, are digits only, and are passed in that
            // order to overlayAtPosition after both input paths.
            firstParamLayout.setHint("小视频起点x坐标：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("0");

            secondParamLayout.setHint("小视频起点y坐标：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("0");

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setSecondInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("混音")) {

            // Two audio inputs and no parameters. mixAudio receives them in picker order.
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });

            secondInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setSecondInputPath(str);
                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频缩小一倍")) {
            // Only the input row remains. halveWidth takes no parameters.
            secondInputRow.setVisibility(View.GONE);
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("倍速播放")) {

            // Only the input row remains. buildCommand always passes the speed 2f, because no
            // field supplies it.
            secondInputRow.setVisibility(View.GONE);
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频降噪")) {
            // Only the input row remains. reduceNoise takes no parameters.
            secondInputRow.setVisibility(View.GONE);
            firstParamRow.setVisibility(View.GONE);
            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("音频降音")) {

            // One digits-only parameter with 1 as the default, parsed as an int and passed to
            // adjustVolumeDb. The keyboard flags give no sign, so a negative value cannot be
            // typed.
            firstParamLayout.setHint("音量(单位dB)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("1");

            secondInputRow.setVisibility(View.GONE);

            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });


        } else if (title.equals("视频解码YUV")) {

            // Only the input row remains. setInputFile with yuv makes clip.mp4 propose
            // new_clip.yuv.
            secondInputRow.setVisibility(View.GONE);

            firstParamRow.setVisibility(View.GONE);

            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "yuv");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频编码H264")) {

            // Only the input row remains. setInputFile with mp4 makes clip.mkv propose
            // new_clip.mp4.
            secondInputRow.setVisibility(View.GONE);

            firstParamRow.setVisibility(View.GONE);

            secondParamRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "mp4");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("音频淡入")) {

            // Start defaults to 0 and duration to 5. buildCommand passes them after targetPath to
            // fadeInAudio.
            firstParamLayout.setHint("开始位置(s)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("0");

            secondParamLayout.setHint("持续时间(s)：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("5");

            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("音频淡出")) {

            // Same fields and defaults as 音频淡入, passed in the same order to fadeOutAudio.
            firstParamLayout.setHint("开始位置(s)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("0");

            secondParamLayout.setHint("持续时间(s)：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("5");

            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_audio");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频亮度")) {

            // The text is parsed with Float.parseFloat, so 0.5 is accepted as 0.5f. Text that is
            // not a float makes parseFloat throw NumberFormatException inside the confirm handler.
            firstParamLayout.setHint("亮度(-1.0 ~ 1.0), 默认0：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_DATETIME);

            firstParamEdit.setText("0");

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {
                            setInputPath(str);
                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频对比度")) {

            // Same handling as 视频亮度, with 1.0 as the default value passed to adjustContrast.
            firstParamLayout.setHint("对比度(-2.0 ~ 2.0), 默认1.0：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_DATETIME);

            firstParamEdit.setText("1.0");

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("视频旋转")) {

            // One int, default 0, passed to rotateVideo. setInputFile with an empty format keeps
            // the extension, so clip.mp4 proposes new_clip.mp4.
            firstParamLayout.setHint("旋转角度值0/1/2/3：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("0");

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频缩放")) {

            // Width and height start empty, so confirming before filling both stops in
            // buildCommand with its empty-parameter message.
            firstParamLayout.setHint("缩放后宽度：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            firstParamEdit.setText("");

            secondParamLayout.setHint("缩放后高度：");

            secondParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamEdit.setText("");

            secondInputRow.setVisibility(View.GONE);
            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });
        } else if (title.equals("视频获取一帧图片")) {

            // The capture second has no default. An empty field stops buildCommand, and clip.mp4
            // proposes new_clip.jpg.
            firstParamLayout.setHint("截取时间(S)：");

            firstParamEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputFile(str, "jpg");

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_video");
                    configurePicker(chooser);
                }
            });

        } else if (title.equals("获取媒体信息")) {

            // The folder and name rows are hidden and the picker is configured with "type_file".
            // buildCommand returns a fixed version command, and showMessage shows the text it
            // receives in a dialog because currentAction matches this title.
            firstParamRow.setVisibility(View.GONE);

            secondParamRow.setVisibility(View.GONE);

            secondInputRow.setVisibility(View.GONE);

            targetDirRow.setVisibility(View.GONE);

            fileNameRow.setVisibility(View.GONE);

            firstInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    e chooser = new e(getActivity(), new e.a_2() {
                        @Override
                        public void a(String str) {

                            setInputPath(str);

                        }
                    });
                    chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
                    chooser.d("type_file");
                    configurePicker(chooser);

                }
            });

        } else {
            // A title with no branch keeps the layout as inflated, with no picker listeners wired.
            // The return only skips the second show() below.
            actionDialog.show();

            return;
        }
        actionDialog.show();

    }

    /**
     * Checks that the parameter fields this title needs are filled, parses them into the shared
     * fields, then picks the FfmpegCommands builder for the title. It returns null after passing a
     * message to a_2.d when a required field is empty; otherwise it returns commandArgs.
     */
    private String[] buildCommand(String title) {

        // The name is used as typed, so with targetDir /sdcard/out and name new_a.mp4 the target
        // is /sdcard/out/new_a.mp4. An empty targetDir yields a path that starts with the
        // separator.
        targetPath = targetDir + File.separator + fileName;

        if (title.equals("音频转码") || title.equals("视频转码")) {

            if (TextUtils.isEmpty(firstParamEdit.getText().toString())) {

                a_2.d("参数不能为空！");
                return null;
            }
            formatParam = firstParamEdit.getText().toString();

            // Only the two transcoding titles append an extension. With the name song and the
            // format mp3 the target becomes /sdcard/out/song.mp3.
            targetPath = targetPath + "." + formatParam;

        } else if (title.equals("音频剪切") || title.equals("视频剪切") || title.equals("视频转gif") || title.equals("音频编码")
                || title.equals("画中画") || title.equals("音频淡入") || title.equals("音频淡出")) {

            // Both fields must be non-empty. Integer.parseInt then throws NumberFormatException
            // for digit strings beyond the int range, such as 3000000000, because the number
            // keyboard does not limit length.
            if (TextUtils.isEmpty(firstParamEdit.getText().toString()) || TextUtils.isEmpty(secondParamEdit.getText().toString())) {
                a_2.d("参数不能为空！");
                return null;
            }

            firstIntParam = Integer.parseInt(firstParamEdit.getText().toString());
            secondIntParam = Integer.parseInt(secondParamEdit.getText().toString());

        } else if (title.equals("多画面拼接") || title.equals("音频降音") || title.equals("视频旋转") || title.equals("视频获取一帧图片")) {

            // These titles read only the first field. The second field's content is ignored even
            // if its row is visible.
            if (TextUtils.isEmpty(firstParamEdit.getText().toString())) {
                a_2.d("参数不能为空！");
                return null;
            }
            firstIntParam = Integer.parseInt(firstParamEdit.getText().toString());

        } else if (title.equals("视频亮度") || title.equals("视频对比度")) {
            // Float parsing keeps decimals and signs that parseInt would reject, such as 1.5 or
            // -0.5.
            if (TextUtils.isEmpty(firstParamEdit.getText().toString())) {
                a_2.d("参数不能为空！");
                return null;
            }
            floatParam = Float.parseFloat(firstParamEdit.getText().toString());

        } else if (title.equals("图片转视频")) {

            // Only the frame rate is parsed. The image extension is passed on as typed, without
            // checking it against jpg or png.
            if (TextUtils.isEmpty(firstParamEdit.getText().toString()) || TextUtils.isEmpty(secondParamEdit.getText().toString())) {
                a_2.d("参数不能为空！");
                return null;
            }

            formatParam = firstParamEdit.getText().toString();
            secondIntParam = Integer.parseInt(secondParamEdit.getText().toString());
        } else if (title.equals("视频缩放")) {

            // Both dimensions are required; there is no default, since showActionDialog set both
            // fields to empty text.
            if (TextUtils.isEmpty(firstParamEdit.getText().toString()) || TextUtils.isEmpty(secondParamEdit.getText().toString())) {
                a_2.d("参数不能为空！");
                return null;
            }

            firstIntParam = Integer.parseInt(firstParamEdit.getText().toString());
            secondIntParam = Integer.parseInt(secondParamEdit.getText().toString());


        }

        // Each case reads only fields set by the pickers and the checks above. Titles with no
        // parameter group, such as 抽取音频, reach this point without any validation beyond the file
        // name check in the confirm handler.
        switch (title) {

            case "音频转码":

                commandArgs = FfmpegCommands.convertFormat(inputPath, targetPath);

                break;

            case "视频转码":

                commandArgs = FfmpegCommands.copyStreams(inputPath, targetPath);

                break;

            case "音频剪切":

                commandArgs = FfmpegCommands.extractAudioSegment(inputPath, firstIntParam, secondIntParam, targetPath);

                break;
            case "视频剪切":

                commandArgs = FfmpegCommands.cutSegment(inputPath, firstIntParam, secondIntParam, targetPath);

                break;

            case "音频拼接":

                // Both paths go straight to concatFiles, unlike 视频拼接, which first writes a list
                // file.
                commandArgs = FfmpegCommands.concatFiles(inputPath, secondInputPath, targetPath);

                break;

            case "视频拼接":

                // The list is written before buildCommand returns, so the job is queued with it.
                concatListPath = ConcatListFiles.createConcatList(getContext(), new String[]{inputPath, secondInputPath});
                commandArgs = FfmpegCommands.concatDemuxer(concatListPath, targetPath);

                break;

            case "抽取音频":

                commandArgs = FfmpegCommands.extractAudio(inputPath, targetPath);

                break;

            case "抽取视频":

                commandArgs = FfmpegCommands.extractVideoOnly(inputPath, targetPath);

                break;

            case "音频合并":
                // The second input is passed first and the first input second.
                commandArgs = FfmpegCommands.muxAudioVideo(secondInputPath, inputPath, targetPath);
                break;
            case "音视频合成":

                commandArgs = FfmpegCommands.mixAudioIntoVideo(inputPath, secondInputPath, targetPath);

                break;

            case "获取第一帧":

                commandArgs = FfmpegCommands.extractFirstFrame(inputPath, targetPath);

                break;

            case "视频转图片":

                // The output name is not used here: frames go into targetDir with the jpg
                // extension, whatever fileName holds.
                commandArgs = FfmpegCommands.extractFrames(inputPath, targetDir, "jpg");

                break;
            case "视频转gif":

                commandArgs = FfmpegCommands.createGif(inputPath, firstIntParam, secondIntParam, targetPath);

                break;

            case "添加水印":

                commandArgs = FfmpegCommands.overlayImage(inputPath, secondInputPath, targetPath);

                break;

            case "图片转视频":

                commandArgs = FfmpegCommands.imagesToVideo(inputPath, formatParam, secondIntParam, targetPath);

                break;

            case "音频解码PCM":

                // The sample rate and channel count are constants here, not values read from the
                // form.
                commandArgs = FfmpegCommands.toPcm(inputPath, targetPath, 44100, 2);

                break;
            case "音频编码":

                commandArgs = FfmpegCommands.fromPcm(inputPath, targetPath, firstIntParam, secondIntParam);

                break;
            case "多画面拼接":

                commandArgs = FfmpegCommands.stackVideos(inputPath, secondInputPath, targetPath, firstIntParam);

                break;

            case "倒序播放":

                commandArgs = FfmpegCommands.reverseVideoAndAudio(inputPath, targetPath);

                break;
            case "混音":

                commandArgs = FfmpegCommands.mixAudio(inputPath, secondInputPath, targetPath);

                break;
            case "画中画":

                commandArgs = FfmpegCommands.overlayAtPosition(inputPath, secondInputPath, firstIntParam, secondIntParam, targetPath);

                break;
            case "视频缩小一倍":

                commandArgs = FfmpegCommands.halveWidth(inputPath, targetPath);

                break;
            case "倍速播放":

                // The speed factor is fixed at 2f.
                commandArgs = FfmpegCommands.changeSpeed(inputPath, 2f, targetPath);

                break;
            case "视频降噪":

                commandArgs = FfmpegCommands.reduceNoise(inputPath, targetPath);

                break;
            case "音频降音":

                commandArgs = FfmpegCommands.adjustVolumeDb(inputPath, firstIntParam, targetPath);

                break;
            case "视频解码YUV":

                commandArgs = FfmpegCommands.toRawVideo(inputPath, targetPath);

                break;
            case "视频编码H264":

                commandArgs = FfmpegCommands.encodeH264(inputPath, targetPath);

                break;
            case "音频淡入":
                commandArgs = FfmpegCommands.fadeInAudio(inputPath, targetPath, firstIntParam, secondIntParam);
                break;

            case "音频淡出":
                commandArgs = FfmpegCommands.fadeOutAudio(inputPath, targetPath, firstIntParam, secondIntParam);
                break;

            case "视频亮度":
                commandArgs = FfmpegCommands.adjustBrightness(inputPath, targetPath, floatParam);
                break;

            case "视频对比度":
                commandArgs = FfmpegCommands.adjustContrast(inputPath, targetPath, floatParam);
                break;
            case "视频旋转":
                commandArgs = FfmpegCommands.rotateVideo(inputPath, targetPath, firstIntParam);
                break;

            case "视频缩放":

                commandArgs = FfmpegCommands.resizeVideo(inputPath, targetPath, firstIntParam, secondIntParam);
                break;

            case "视频获取一帧图片":

                commandArgs = FfmpegCommands.captureFrame(inputPath, targetPath, firstIntParam);

                break;

            case "获取媒体信息":

                // A fixed array that uses no input path, so the job's command does not depend on
                // the picked file.
                commandArgs = new String[]{"ffmpeg", "-version"};

                break;

            // Leaves commandArgs as it was, so an unmatched title returns the previous command or
            // null.
            default:
                break;
        }

        return commandArgs;
    }

    /**
     * Delegates with an empty format, so the proposed name keeps the input's full name: a.mp4
     * gives new_a.mp4.
     */
    private void setInputPath(String path) {

        setInputFile(path, "");
    }

    /**
     * Sets inputPath and its label, proposes an output name and saves the source folder. With a
     * format, only the text after the last dot is replaced, so /sdcard/v/a.b.mp4 with jpg gives
     * new_a.b.jpg. A non-empty format with a name that has no dot makes substring throw.
     */
    private void setInputFile(String path, String format) {
        File file = new File(path);
        inputPath = path;
        firstInputText.setText(path);
        String name = file.getName();
        if (!TextUtils.isEmpty(format)) {
            fileNameEdit.setText("new_" + name.substring(0, name.lastIndexOf(".")) + "." + format);

        } else {
            fileNameEdit.setText("new_" + name);
        }

        // A directory is stored as is and a file by its parent, so the value configurePicker reads
        // back under defaultSourcePathKey is a folder.
        if (file.isDirectory()) {
            App.getInstance().putString(Constants.defaultSourcePathKey, file.getPath());
        } else {
            App.getInstance().putString(Constants.defaultSourcePathKey, file.getParent());
        }
    }

    /**
     * Only stores and shows the path. Unlike setInputFile, it proposes no name and saves no
     * folder.
     */
    private void setSecondInputPath(String path) {
        secondInputPath = path;
        secondInputText.setText(path);
    }

    private void showConcatProgress() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("视频拼接");
        progressDialog.setMessage("拼命合成中......");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void concatVideosInBackground() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                concatListPath = ConcatListFiles.createConcatList(getContext(), new String[]{inputPath, secondInputPath});
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {

                commandArgs = FfmpegCommands.concatDemuxer(concatListPath, targetPath);

                progressDialog.cancel();
            }
        }
    };

    /**
     * Every picker listener ends here, after setting its own filter. The saved
     * defaultSourcePathKey value, or an empty string if none is saved, is passed to chooser.e
     * after any branch-specific call, and chooser.b() comes last.
     */
    private void configurePicker(e chooser) {
        chooser.c(R.drawable.ic_launcher);
        chooser.e(App.getInstance().getString(Constants.defaultSourcePathKey, ""));
        chooser.b();

    }
}
