/*
 * Lists the m3u8 playlist files known to the media store, keeping only those still present on
 * disk. It also runs FFmpeg commands whose progress, completion and failure go to a file selection
 * view.
 */
package com.talsavex.videoformat.presenter;

import android.database.Cursor;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.FileSelectView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class M3u8Presenter extends BasePresenter<FileSelectView> {
    public M3u8Presenter(App application) {
        super(application);
    }

    public void loadM3u8Files() {
        // Columns are given as raw column names, and only _data is read from the result.
        String[] projection = {"_data", "_size", "date_modified", "_display_name"};
        // The LIKE pattern %.m3u8 matches display names that end in .m3u8. No sort order is
        // passed, so the file order follows whatever the provider returns.
        Cursor cursor = getApp().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "_display_name like ? ", new String[]{"%.m3u8"}, null);
        List<File> files = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Store rows whose file no longer exists are skipped, so the list can be shorter
                // than the cursor.
                if (FileUtils.isFileExists(path)) {
                    files.add(new File(path));
                }
            }
            cursor.close();
        }
        // A null cursor still leads to this call, with an empty list. getView is called without a
        // check here, so a view must be attached.
        getView().onFilesSelected(files);
    }

    public void runCommand(final String[] commandArgs) {
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArgs).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                // The message is used only in this call; the view receives onError with null.
                com.mengpeng.mphelper.a_2.d(message);
                if (getView() != null) {
                    getView().onError(null);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().onConvertFinished();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (getView() != null) {
                    getView().showConvertProgress(progress);
                }
            }
        });
    }
}
