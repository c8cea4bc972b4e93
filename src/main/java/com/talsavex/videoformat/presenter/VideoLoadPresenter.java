/*
 * Fills in a VideoInfo's media details on a background thread and lists the device's videos from
 * the media store. loadVideoInfoAsync reads metadata with MediaMetadataRetriever when the MIME
 * type is in Constants.downloadMimeTypes, and otherwise takes FFmpeg's probe text. It probes with
 * FFmpeg again when no usable duration results, then tells the search view either that the search
 * finished or that the file could not be opened. loadVideosFromMediaStore queries video rows,
 * looks up a thumbnail for each row, keeps rows whose file exists and passes the list to the view
 * through an RxJava Observable.
 */
package com.talsavex.videoformat.presenter;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.SearchView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class VideoLoadPresenter extends BasePresenter<SearchView> {
    public VideoLoadPresenter(App application) {
        super(application);
    }

    public void loadVideoInfoAsync(final VideoInfo videoInfo) {
        // The VideoInfo is changed from this worker thread, and every view callback also runs on
        // it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String mediaInfo = "";
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // setDataSource throws on a path it cannot open. The catch below only prints
                    // the exception, and the method goes on to the duration check.
                    mmr.setDataSource(videoInfo.getPath());
                    String mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    // MIME types in the list are read with the retriever. Any other type goes to
                    // FFmpeg's probe, whose text is applied further down.
                    if (!Constants.downloadMimeTypes.contains(mime)) {
                        mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(videoInfo.getPath());
                    } else {
                        // Duration arrives in milliseconds and is stored as seconds with an s
                        // suffix, so 12345 becomes "12.345s". A missing key returns null,
                        // parseDouble then throws, and the rest of this branch is skipped.
                        videoInfo.setDuration(Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0 + "s");
                        // the title is read but not used
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        videoInfo.setVideo_bianma(mime);
                        // Width and height arrive as integer strings; a missing key makes parseInt
                        // throw.
                        int videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        videoInfo.setHeight(videoHeight);
                        videoInfo.setWidth(videoWidth);
                        videoInfo.setVideo_fenbianlv(videoHeight + "x" + videoWidth);
                        // Bitrate arrives in bits per second and is stored divided by 1000 with
                        // the suffix kbs, so 1500000 becomes "1500.0kbs".
                        videoInfo.setBitrate(Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000.0 + "kbs");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a known duration, fall back to probing the file with FFmpeg
                if (videoInfo.getDduration() == null || videoInfo.getDduration() <= 0) {
                    // This fallback runs, for example, when the retriever branch threw before any
                    // duration was set.
                    mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(videoInfo.getPath());
                    if (mediaInfo.indexOf("Could not open file.") > -1) {
                        Throwable error = new Throwable("Could not open file");
                        if (isViewAttached()) {
                            getView().onError(error);
                        }
                    } else
                        videoInfo.setVideoDataByFFmpeg(mediaInfo);
                }
                // At this point mediaInfo holds the first FFmpeg probe or the fallback probe. It
                // is empty only when the retriever supplied the data and the duration was usable.
                if (mediaInfo.indexOf("Could not open file.") > -1) {
                    Throwable error = new Throwable("Could not open file");
                    if (isViewAttached()) {
                        getView().onError(error);
                    }
                    return;
                }
                // Empty text means the retriever supplied the details, so FFmpeg parsing is
                // skipped.
                if (!"".equals(mediaInfo)) {
                    videoInfo.setVideoDataByFFmpeg(mediaInfo);
                }
                if (isViewAttached()) {
                    // Reached only when no probe reported the open failure.
                    getView().onSearchFinish();
                }
            }
        });
        thread.start();
    }

    public void loadVideosFromMediaStore(final Context ctx) {
        // Observable.create has no scheduler applied, so the query runs on the thread that calls
        // this method during subscribe, and the Toast and the view call run on that thread too.
        Observable.create(new Observable.OnSubscribe<List<VideoInfo>>() {
            @Override
            public void call(Subscriber<? super List<VideoInfo>> subscriber) {
                List<VideoInfo> videos = new ArrayList<>();
                Cursor thumbCursor=null;
                String[] thumbColumns = new String[]{
                        MediaStore.Video.Thumbnails.DATA,
                        MediaStore.Video.Thumbnails.VIDEO_ID
                };
                String[] videoColumns = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT
                };
                Cursor cursor=null;
                try {
                    // Rows are returned newest first by DATE_ADDED. A query exception is printed
                    // and leaves cursor null, which is handled just below.
                    cursor = ctx.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            videoColumns,
                            null,
                            null,
                            MediaStore.Video.Media.DATE_ADDED+" desc"
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor == null) {
                    Toast.makeText(ctx, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                    // Returning here emits nothing, so the view is not updated when the query
                    // fails.
                    return;
                }

                int videoId;
                if (cursor.moveToFirst()) {
                    do {
                        VideoInfo videoInfo = new VideoInfo();

                        videoId = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Video.Media._ID));
                        // One thumbnail query is made per video, matched on VIDEO_ID. Only the
                        // first thumbnail row is used, and a video without one keeps no thumb
                        // path.
                        thumbCursor = ctx.getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                thumbColumns,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                                null,
                                null
                        );
                        if (thumbCursor.moveToFirst()) {
                            videoInfo.setThumbPath(thumbCursor
                                    .getString(thumbCursor
                                            .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                        }
                        thumbCursor.close();
                        // DATE_ADDED is in seconds since the epoch and is read as an int.
                        videoInfo.setCreateTime(cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                        videoInfo.setPath(cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        videoInfo.setTitle(cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                        videoInfo.setDisplayName(cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        videoInfo.setMimeType(cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                        videoInfo.setSize(cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        videoInfo.setHeight(cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                        videoInfo.setWidth(cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                        File videoFile = new File(videoInfo.getPath());
                        // Rows whose DATA path no longer exists on disk are dropped, so the result
                        // can be shorter than the cursor.
                        if(videoFile.exists()){
                            videos.add(videoInfo);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Only onNext is sent, never onCompleted. An exception thrown while reading rows
                // is routed by RxJava to the empty onError below, where it is dropped.
                subscriber.onNext(videos);
            }
        }).subscribe(new Subscriber<List<VideoInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<VideoInfo> videoInfos) {
                // getView is used without a check, so a view must be attached when this runs.
                getView().showSearchResults(videoInfos);
            }
        });
    }
}
