/*
 * Lists cached media found by the presenter and turns a chosen entry into an MP4. In mode 0 it
 * muxes a video.m4s with the audio.m4s beside it; in mode 1 it converts a .qsv file through an FLV
 * intermediate. DocumentFile entries are first copied to cache files by prepareTask on a worker
 * thread, which reports to the handler with what 101, 102 or -1. Plain File entries go straight to
 * the presenter or to convertQsv. onConvertFinished either opens the share screen for a single
 * result or, in batch mode, advances selectedIndex through selectedItems. The fields mode,
 * batchMode, selectedItem, selectedItems, selectedIndex and outputPath carry state between these
 * steps.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.a4455jkjh.qsv2flv.ConvertTask;
import com.a4455jkjh.qsv2flv.QSV;
import com.a4455jkjh.qsv2flv.Threads;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.dialog.LoadingDialog;
import com.talsavex.videoformat.dialog.WaveProgressDialog;
import com.talsavex.videoformat.adapter.MediaSelectAdapter;
import com.talsavex.videoformat.presenter.CachePresenter;
import com.talsavex.videoformat.view.video.MediaListView;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.utils.DocumentFileUtils;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.MediaStoreHelper;
import com.talsavex.videoformat.utils.StorageUtils;
import com.talsavex.videoformat.utils.UniFile;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BilibiliVideoFragment extends BaseFragment<MediaListView, CachePresenter> implements MediaListView {

    /**
     * Shows processing progress: showConvertProgress updates it, and it is dismissed on finish, on
     * error and on a failed copy.
     */
    private WaveProgressDialog progressDialog;

    @BindView(R.id.easyrecyclerview)
    EasyRecyclerView easyRecyclerView;
    MediaSelectAdapter adapter;
    /**
     * 0 selects the m4s merge flow and 1 the qsv conversion flow. It is assigned by newInstance
     * and read by prepareTask, prepareAndProcess, the menu and the folder chooser.
     */
    private int mode = 0;
    /**
     * The DocumentFile entry that prepareTask copies. It must be set before that thread starts,
     * because the task reads this field rather than taking a parameter.
     */
    UniFile<?> selectedItem;
    /**
     * The same list instance is handed to the adapter, so showMediaList changes its contents in
     * place rather than replacing it.
     */
    List<UniFile<?>> videoItems;
    /**
     * Output file of the current job. onConvertFinished reads it to register the file with the
     * media store and to open the share screen.
     */
    private String outputPath;
    /**
     * Shown while a DocumentFile is being copied to the cache, and dismissed by the handler or by
     * convertQsv's callback.
     */
    LoadingDialog waitDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Matched in onActivityResult against the folder access request that refreshList's dialog
     * starts.
     */
    int folderAccessRequestCode = 101;
    /**
     * Position in selectedItems of the batch entry being processed. onConvertFinished advances it.
     */
    int selectedIndex = 0;

    /**
     * Set true only by the action mode merge action; a normal item tap sets it back to false.
     */
    private boolean batchMode = false;

    /**
     * Snapshot of the adapter's selection taken when a batch starts; onConvertFinished indexes
     * into it.
     */
    List<UniFile<?>> selectedItems;


    /**
     * mode is written straight to the field; the arguments bundle stays empty.
     */
    public static BilibiliVideoFragment newInstance(int mode) {
        Bundle args = new Bundle();
        BilibiliVideoFragment fragment = new BilibiliVideoFragment();
        fragment.setArguments(args);
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bilibili_video;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Runs on the thread that prepareAndProcess starts. It deletes any earlier cache copy, copies
     * selectedItem, and in mode 0 also copies the sibling audio.m4s. It then posts 101 with both
     * temp paths, 102 with the video path, or -1 if any copy failed.
     */
    Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            String videoPath = "";
            String audioPath = "";
            // Fixed cache names mean each run overwrites the previous copy instead of piling up
            // files.
            if (mode == 0) {
                videoPath = FileUtils.getCacheFileInDir(getContext(), "bilibili",
                        "video.m4s");
                audioPath = FileUtils.getCacheFileInDir(getContext(), "bilibili",
                        "audio.m4s");
                File delFile = new File(videoPath);
                if (delFile.exists()) {
                    com.blankj.utilcode.util.FileUtils.delete(delFile);
                }
                File delAudioFile = new File(audioPath);
                if (delAudioFile.exists()) {
                    com.blankj.utilcode.util.FileUtils.delete(delAudioFile);
                }
                boolean copySuccess = DocumentFileUtils.copyToFile((DocumentFile) selectedItem.getFile(), new File(videoPath));
                if (copySuccess) {
                    // The audio track is looked up as audio.m4s in the selected file's parent
                    // directory. It is tried only after the video copy succeeded, so either
                    // failure ends in -1.
                    copySuccess = DocumentFileUtils.copyToFile(DocumentFileUtils.getDocumentFile(getContext(),
                                    selectedItem.getParent().getPath(getContext()) + "/audio.m4s"),
                                    new File(audioPath));
                }
                if (copySuccess) {
                    Message successMsg = new Message();
                    Bundle videoPaths = new Bundle();
                    videoPaths.putString("videotemppath", videoPath);
                    videoPaths.putString("audiotemppath", audioPath);
                    successMsg.what = 101;
                    successMsg.setData(videoPaths);
                    handler.sendMessage(successMsg);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            } else {
                videoPath = FileUtils.getCacheFileInDir(getContext(), "bilibili",
                        "video.qsv");
                File delFile = new File(videoPath);
                if (delFile.exists()) {
                    com.blankj.utilcode.util.FileUtils.delete(delFile);
                }
                if(DocumentFileUtils.copyToFile((DocumentFile) selectedItem.getFile(),new File(videoPath))) {
                    Message successMsg = new Message();
                    Bundle videoPaths = new Bundle();
                    videoPaths.putString("videotemppath", videoPath);
                    successMsg.what = 102;
                    successMsg.setData(videoPaths);
                    handler.sendMessage(successMsg);
                }else{
                    handler.sendEmptyMessage(-1);
                }
            }
        }
    };
    /**
     * Receives prepareTask's results from the worker thread. The switch runs after the default
     * dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 101:
                    waitDialog.dismiss();
                    // A single run takes a path from getDcimFilePath, while a batch run appends a
                    // generated name to getDcimPath. This matches the choice prepareAndProcess
                    // makes for plain files.
                    if(!batchMode) {
                        outputPath = FileUtils.getDcimFilePath(FileUtils.generateVideoName() + ".mp4");
                    }else{
                        outputPath = FileUtils.getDcimPath() + FileUtils.generateVideoName() + ".mp4";
                    }
                    String[] commands = FfmpegCommands.muxAudioVideo(msg.getData().getString("videotemppath"),
                            msg.getData().getString("audiotemppath"), outputPath);
                    // onConvertFinished reads outputPath, so it has to be assigned before the command is
                    // started.
                    getPresenter().runCommand(commands);
                    break;
                case 102:

                    // waitDialog stays open here; convertQsv's callback dismisses it once the FLV
                    // stage is done.
                    convertQsv(msg.getData().getString("videotemppath"));
                    break;
                case -1:
                    // Both dialogs are closed because mode 0 shows progressDialog before the copy
                    // starts.
                    waitDialog.dismiss();
                    progressDialog.dismiss();
                    com.mengpeng.mphelper.a_2.d("准备文件失败，请检查存储空间是否充足！");
                    break;
            }
        }
    };

    /**
     * Converts in two stages. QSV and ConvertTask take the source and write toward an FLV target
     * in the cache directory. The callback then closes the QSV, builds an ffmpeg conversion of
     * that FLV to MP4, and hands it as a VideoInfo to startVideoDealService rather than to the
     * presenter. init and getInfo are called before execute.
     */
    private void convertQsv(String videotemppath) {

        String targetPath = FileUtils.getCacheFileInDir(getContext(), "bilibili",
                FileUtils.generateVideoName() + ".flv");


        QSV qsv = new QSV(videotemppath, targetPath);
        qsv.init();
        qsv.getInfo();

        new ConvertTask(new ConvertTask.Callback() {
            @Override
            public void call() {
                qsv.close();
                waitDialog.dismiss();
                // Unlike the mode 0 flow, this output goes under the app file path, not DCIM.
                outputPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() +
                        ".mp4");

                String[] commands = FfmpegCommands.convertFormat(targetPath, outputPath);
                VideoInfo mVideoInfo = VideoInfo.buildVideoInfo(targetPath);
                mVideoInfo.setCommand(commands);
                mVideoInfo.setTargpath(outputPath);
                mVideoInfo.setFormat("mp4");
                startVideoDealService(mVideoInfo);
            }
        }).execute(qsv);
    }

    /**
     * Installs the toolbar with a title chosen by mode, binds a three-column grid to videoItems,
     * wires item taps, creates both dialogs, and asks the presenter for cached videos. Those
     * results arrive through the MediaListView callbacks such as showMediaList.
     */
    @Override
    public void initData() {
        // Done first, before any list entry can reach convertQsv.
        Threads.init(getContext());
        // The options menu carries the batch and folder items that onOptionsItemSelected handles.
        setMenuVisibility(true);
        setHasOptionsMenu(true);
        if (mode == 0) {
            toolbar.setTitle("B站视频合并");
        } else if (mode == 1) {
            toolbar.setTitle("QSV转MP4");
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        videoItems = new ArrayList<>();
        adapter = new MediaSelectAdapter(getContext(), videoItems);
        easyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        easyRecyclerView.setAdapter(adapter);
        // In select mode a tap only toggles the item. Otherwise batchMode is reset so that a
        // finished batch cannot redirect the output path or onConvertFinished.
        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                if (adapter.isSelectMode()) {
                    adapter.toggleSelection(videoItems.get(position));
                } else {
                    batchMode = false;
                    UniFile<?> item = videoItems.get(position);
                    prepareAndProcess(item);
                }
            }
        });
        progressDialog = new WaveProgressDialog(getContext());
        waitDialog = new LoadingDialog(getContext());
        try {
            getPresenter().loadCachedVideos(mode);
        } catch (Exception e) {
        }
    }

    /**
     * Starts one entry. DocumentFile entries store selectedItem, show waitDialog and defer to
     * prepareTask. Plain File entries are muxed through the presenter (mode 0) or passed to
     * convertQsv (mode 1). Progress is reset to 0 in every case, but progressDialog is shown only
     * in mode 0.
     */
    private void prepareAndProcess(UniFile<?> item) {
        progressDialog.setProgress(0);
        if (mode == 0) {
            progressDialog.setMessage("正在合并视频");
            progressDialog.show();
            // Default output for a single run. For a batch it is replaced below for plain files,
            // or chosen again by the handler for copied ones.
            outputPath = FileUtils.getDcimFilePath(FileUtils.generateVideoName() + ".mp4");
            if (item.isDocumentFile()) {
                selectedItem = item;
                waitDialog.show();
                com.mengpeng.mphelper.a_2.e("开始准备文件！");
                new Thread(prepareTask).start();
            } else {
                File file = (File) item.getFile();
                String[] commands = null;
                if (batchMode) {
                    outputPath = FileUtils.getDcimPath() + FileUtils.generateVideoName() + ".mp4";
                }
                // The audio must sit next to the video, for example dir/video.m4s pairs with
                // dir/audio.m4s, and both go into one mux command.
                commands = FfmpegCommands.muxAudioVideo(file.getPath(), file.getParent() + File.separator + "audio.m4s", outputPath);
                getPresenter().runCommand(commands);
            }
        } else if (mode == 1) {
            if (item.isDocumentFile()) {
                selectedItem = item;
                waitDialog.show();
                com.mengpeng.mphelper.a_2.e("开始准备文件！");
                new Thread(prepareTask).start();
            } else {
                File file = (File) item.getFile();
                convertQsv(file.getPath());
            }
        }
    }


    /**
     * In batch mode, each finish advances selectedIndex, registers the file just written and
     * starts the next entry. After the last one it closes progress and shows a completion dialog.
     * With three selected entries the finishes move the index 0→1, 1→2, 2→3, and at 3 the batch
     * ends. Outside batch mode it opens the share screen for outputPath.
     */
    @Override
    public void onConvertFinished() {

        if (batchMode && selectedItems.size() > 0) {
            selectedIndex++;

            // Registered before prepareAndProcess runs, because that call overwrites outputPath
            // for the next entry.
            if(!TextUtils.isEmpty(outputPath)) {
                MediaStoreHelper.insertVideo(App.getInstance(), outputPath, 0, 0, 0, 0);
            }
            if (selectedIndex < selectedItems.size()) {
                prepareAndProcess(selectedItems.get(selectedIndex));
            } else {
                progressDialog.dismiss();
                com.mengpeng.mphelper.a_2.f("处理完成，文件已保存到相册。");
                 new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("合并完成，文件已保存在您的手机相册。")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .show();

            }
        } else {
            progressDialog.dismiss();
            com.mengpeng.mphelper.a_2.f("处理完成！");
            openVideoShare(outputPath);
        }
    }

    @Override
    public CachePresenter createPresenter() {
        return new CachePresenter(getApp());
    }

    /**
     * After folder access is granted, the returned URI goes to StorageUtils.persistUriPermission
     * and the list is reloaded so the granted directory is scanned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == folderAccessRequestCode && resultCode == Activity.RESULT_OK) {
            StorageUtils.persistUriPermission(getContext(), data.getData());
            try {
                getPresenter().loadCachedVideos(mode);
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_select, menu);
        // Batch selection is offered only in mode 0.
        if (mode == 0)
            menu.add(0, 12, 0, "批量").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onError(Throwable t) {
        // Only the progress dialog is closed here.
        progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Enters an action mode and switches the adapter to select mode; ActionModeCallback
            // turns select mode off when the action mode ends.
            case 12:
                getActivity().startActionMode(new ActionModeCallback());
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.action_select_folder:
                // The folder chooser starts at the path saved for this mode, or at the mode's
                // default download directory. A picked path is stored under that mode's key and
                // the list is reloaded.
                com.thl.filechooser.e dialog = new com.thl.filechooser.e(getActivity(),
                        new com.thl.filechooser.e.a_2() {
                            @Override
                            public void a(String s) {
                                if (mode == 0) {
                                    App.getInstance().putString(Constants.bilibiliPathKey, s);
                                } else if (mode == 1) {
                                    App.getInstance().putString(Constants.iqiyiPathKey, s);
                                }
                                getPresenter().loadCachedVideos(mode);
                            }
                        });
                if (mode == 0) {
                    dialog.e(App.getInstance().getString(Constants.bilibiliPathKey, Constants.bilibiliDownloadDir));
                } else if (mode == 1) {
                    dialog.e(App.getInstance().getString(Constants.iqiyiPathKey, Constants.iqiyiDownloadDir));
                }
                dialog.d("type_folder");
                dialog.c(R.drawable.ic_chooser_back);
                dialog.b();
                break;
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showConvertProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    /**
     * Shows a dialog explaining that Android 11 blocks access to the folder and offering to
     * request it. The request targets Android/data on the primary volume and is made only above
     * API level Q. Its result returns to onActivityResult with folderAccessRequestCode.
     */
    @Override
    public void refreshList() {

        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage(Html.fromHtml("检测到您的设备系统为Android 11 系统已经不允许系统应用以外的应用访问此文件夹。" +
                        "您可以尝试通过授权来让" + getString(R.string.app_name) + "获得访问该目录的权限。<font color='#FF0000'>点击【申请授权】进入授权页面后直接点击" +
                        "底部【使用这个文件夹】即可完成授权</font>。"))
                .setPositiveButton("申请授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                            StorageUtils.requestFolderAccess(getActivity(), folderAccessRequestCode, "primary:Android/data");
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }

    @Override
    public void showMediaList(List<UniFile<?>> mediaPacks) {
        // An empty result clears the list and shows the recycler's empty view; otherwise the new
        // entries replace the old ones.
        videoItems.clear();
        if (mediaPacks.size() > 0) {
            videoItems.addAll(mediaPacks);
        } else {
            easyRecyclerView.showEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Drives batch selection. The merge action with a non-empty selection starts a batch; merge
     * with nothing selected, or any other action, just ends the action mode. Ending the action
     * mode always leaves select mode.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_album_select, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_album_merge) {
                batchMode = true;
                // Read once here; onConvertFinished walks this list, so later taps do not change the running
                // batch.
                selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() > 0) {
                    // Reset so that onConvertFinished counts from the first entry of this new
                    // selection.
                    selectedIndex = 0;
                    prepareAndProcess(selectedItems.get(0));
                } else {
                    mode.finish();
                }
            }else {
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
    }
}
