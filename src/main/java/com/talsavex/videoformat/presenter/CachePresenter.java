/*
 * Finds cached media files of one of two cache types by walking a configured directory tree, and
 * hands the matches to the media list view. Restricted paths are walked as a DocumentFile tree;
 * other paths are walked as java.io files, and both kinds are wrapped in UniFile so they share one
 * list. runCommand runs an FFmpeg argument array through RxFFmpeg and forwards progress,
 * completion and errors to the same view.
 */
package com.talsavex.videoformat.presenter;

import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.MediaListView;
import com.talsavex.videoformat.utils.DocumentFileUtils;
import com.talsavex.videoformat.utils.StorageUtils;
import com.talsavex.videoformat.utils.UniFile;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CachePresenter extends BasePresenter<MediaListView> {
    public CachePresenter(App application) {
        super(application);
    }

    public void loadCachedVideos(int cacheType) {
        // From Android 11 on, Android/data can only be read after access has been granted
        if (Build.VERSION.SDK_INT >= 30 && !StorageUtils.canAccessPath(getApp(), "primary:Android/data")) {
            // Without access, no scan is attempted and the view is only asked to refresh.
            getView().refreshList();
        } else {
            String cachePath = "";
            String suffix = "";
            // Cache types 0 and 1 each pick a stored path, falling back to a default directory,
            // together with a file-name suffix; any other value leaves both as empty strings.
            if (cacheType == 0) {
                cachePath = App.getInstance().getString(Constants.bilibiliPathKey, Constants.bilibiliDownloadDir);
                suffix = "video.m4s";
            } else if (cacheType == 1) {
                cachePath = App.getInstance().getString(Constants.iqiyiPathKey, Constants.iqiyiDownloadDir);
                suffix = ".qsv";
            }
            List<UniFile<?>> mediaFiles = new ArrayList<>();
            // On a restricted path, a null or missing DocumentFile root leaves the list empty, and
            // the view still receives that empty list.
            if (DocumentFileUtils.isRestrictedPath(cachePath)) {
                DocumentFile documentFile = DocumentFileUtils.getAndroidDataDocument(getApp(), cachePath);
                if (documentFile != null && documentFile.exists()) {
                    collectDocumentFiles(documentFile, mediaFiles, suffix);
                }
            } else {
                File file = new File(cachePath);
                if (file.exists()) {
                    collectFiles(file, mediaFiles, suffix);
                }
            }
            getView().showMediaList(mediaFiles);
        }
    }

    /**
     * Depth-first walk in which directories recurse into every child and are never added
     * themselves. A file is added when its name ends with the suffix: with the suffix ".qsv",
     * a.qsv matches and a.mp4 does not.
     */
    private void collectDocumentFiles(DocumentFile documentFile, List<UniFile<?>> list, String suffix) {
        if (documentFile.isDirectory()) {
            for (DocumentFile child : documentFile.listFiles()) {
                collectDocumentFiles(child, list, suffix);
            }
            return;
        }
        if (documentFile.getName().endsWith(suffix)) {
            list.add(UniFile.ofDocumentFile(documentFile));
        }
    }

    /**
     * Mirrors collectDocumentFiles for java.io files, wrapping each match with UniFile.ofFile.
     */
    private void collectFiles(File file, List<UniFile<?>> list, String suffix) {
        if (file.isDirectory()) {
            for (int i = 0; i < file.listFiles().length; i++) {
                collectFiles(file.listFiles()[i], list, suffix);
            }
            return;
        }
        if (file.getName().endsWith(suffix)) {
            list.add(UniFile.ofFile(file));
        }
    }

    public void runCommand(final String[] commandArgs) {
        String command = "";
        for (int i = 0; i < commandArgs.length; i++) {
            command = command + commandArgs[i] + " ";
        }
        // The argument array goes to FFmpeg unchanged. Each callback skips the view when getView
        // is null, and onError passes no throwable, so the FFmpeg message does not reach the view.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArgs).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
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
