/*
 * Runs video conversions inside an Android service, one at a time, by passing each queued
 * VideoInfo's command arguments to RxFFmpeg. onStartCommand appends to taskQueue and starts work
 * only when the queue was empty, so the item at index 0 is the one being processed. Each finish or
 * error handler removes that item and chains into the next one. Progress goes to an optional
 * VideoDealCallback and to a progress notification, and finished outputs are saved, registered
 * with MediaStore for some formats, and scanned. Bound clients reach the service through
 * LocalBinder to read the queue and set the callback.
 */
package com.talsavex.videoformat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.utils.MediaStoreHelper;
import com.talsavex.videoformat.utils.NotificationHelper;
import com.talsavex.videoformat.utils.ffmpeg.ConcatListFiles;
import com.mengpeng.mphelper.a_2;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDealService extends Service {
    /**
     * Returned from onBind, so a client in the same process can call setCallback and getTaskQueue
     * directly on this service instance.
     */
    public class LocalBinder extends Binder {
        public VideoDealService getService() {
            return VideoDealService.this;
        }
    }

    private LocalBinder binder = new LocalBinder();
    /**
     * Holds pending conversions in arrival order, with index 0 as the running one. The handlers
     * remove entries by position, not by identity, so nothing may insert at the front while a job
     * runs.
     */
    List<VideoInfo> taskQueue;

    public List<VideoInfo> getTaskQueue() {
        return taskQueue;
    }

    //音乐播放器
    MediaPlayer mediaPlayer;

    /**
     * Static, so it can be read without binding. It is set true on every progress event and set
     * false when a finish or error handler finds the queue empty.
     */
    public static boolean isConverting;

    /**
     * Reads media info for an item and stores it in that item. If the text contains "specified",
     * the head is converted after 2 seconds. Otherwise the head is dropped, the callback gets
     * onProgress(-1), and the next item is probed after 2 seconds. This is reached only from
     * startConversion's exception path and from itself.
     */
    private void probeMediaInfo(VideoInfo videoInfo) {
        //探测视频信息
        try {
            String msg = RxFFmpegInvoke.getInstance().getMediaInfo(videoInfo.getPath());
            videoInfo.setVideoDataByFFmpeg(msg);
            if (msg.indexOf("specified") != -1) {
                if (taskQueue.size() > 0) {
                    // new Handler() binds to the calling thread's Looper, so the delayed runnable
                    // runs there. The queue size is checked again because the queue can drain
                    // during the delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(taskQueue.size()>0) {
                                startConversion(taskQueue.get(0));
                            }
                        }
                    }, 2000);
                }
            } else {
                taskQueue.remove(0);
                if (callback != null) {
                    callback.onProgress(-1);
                }
                if (taskQueue.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //延迟2秒后继续下一个任务
                            probeMediaInfo(taskQueue.get(0));
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            // If reading media info throws, the head is still dropped and reported through
            // onSuccess, and the next item is probed at once, without the delay.
            if (taskQueue.size() > 0) {
                taskQueue.remove(0);
                if(callback!=null){
                    callback.onSuccess("success");
                }
                if (taskQueue.size() > 0) {
                    probeMediaInfo(taskQueue.get(0));
                }
            }
        }
    }

    /**
     * Marks the item as running (state 1) and subscribes to the FFmpeg run. Whichever of onFinish
     * or onError fires removes the head and starts the next item, so jobs never overlap.
     */
    private void startConversion(VideoInfo videoInfo) {
        try {
            videoInfo.setState(1);

            RxFFmpegInvoke.getInstance().runCommandRxJava(videoInfo.getCommandArgs())
                    .subscribe(new RxFFmpegSubscriber() {
                        boolean success = true;

                        @Override
                        public void onFinish() {
                            // State 2 marks the item done. setInfoByTarg runs before save(), so
                            // whatever it changes is part of the saved record.
                            videoInfo.setState(2);
                            videoInfo.setInfoByTarg();
                            success = true;
                            if (success) {
                                // Saves the head entry, which is the same object as videoInfo as
                                // long as only the running job sits at index 0.
                                taskQueue.get(0).save();
                                if (!TextUtils.isEmpty(videoInfo.getFormat())) {
                                    // Only outputs whose format is mp4, 3gp or ts (compared
                                    // case-insensitively) go into MediaStore; every output is then
                                    // handed to the system scanner.
                                    if (videoInfo.getFormat().toLowerCase().equals("mp4") || videoInfo.getFormat().toLowerCase().equals("3gp") || videoInfo.getFormat().toLowerCase().equals("ts")) {
                                        MediaStoreHelper.insertVideo(VideoDealService.this,videoInfo.getTargpath(),0L,0,0,videoInfo.getTotalSec());
                                    }
                                }
                                FileUtils.notifySystemToScan(videoInfo.getTargpath());
                                VideoInfo finishedInfo = taskQueue.get(0);
                                taskQueue.remove(0);
                                if (callback != null) {
                                    // Exceptions from these extra steps are swallowed, so
                                    // onSuccess is still delivered.
                                    try {
                                        a_2.f(finishedInfo.getTitle() + "转换成功!");
                                        ConcatListFiles.deleteTempFiles();
                                        com.wildma.pictureselector.a_2.a(getBaseContext());
                                    }catch (Exception e){}
                                    callback.onSuccess(finishedInfo.getTitle() + "转换成功！");
                                }
                            }
                            // Starts the next queued item; when none is left, the converting flag
                            // is cleared and the notification removed.
                            if (taskQueue.size() > 0) {
                                startConversion(taskQueue.get(0));
                            } else {
                                isConverting = false;
                                new NotificationHelper(VideoDealService.this).cancel();
                            }
                        }

                        @Override
                        public void onProgress(int progresspecent, long progressTime) {
                            isConverting = true;
                            // The raw percent, negatives included, goes to the callback. The
                            // notification sees it clamped at 0 and is rebuilt only when the value
                            // differs from the stored one, so repeated equal events post nothing.
                            if (callback != null) callback.onProgress(progresspecent);
                            if (progresspecent < 0)
                                progresspecent = 0;
                            if (progresspecent != videoInfo.getProgresspecent()) {
                                videoInfo.setProgresspecent(progresspecent);
                                showNotification(progresspecent,videoInfo.getDisplayName());
                            }
                            // progressTime is divided by a million with integer truncation, so
                            // 2,500,000 shows as 2S.
                            videoInfo.setProgress("已处理时长:" + progressTime / 1000 / 1000 + "S");
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(String message) {
                            // An error still counts as success when the output file exists; only a
                            // missing target leads to the failure branch.
                            File targetFile = new File(videoInfo.getTargpath());
                            if (targetFile.exists()) {
                                videoInfo.setState(2);
                                success = true;
                                if (success) {
                                    taskQueue.get(0).save();
                                    String name = new File(videoInfo.getTargpath()).getName();
                                    if(!TextUtils.isEmpty(name)){
                                        // This check uses the output file name's extension for mp4
                                        // and 3gp but the item's format for ts.
                                        if (name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".3gp") || videoInfo.getFormat().toLowerCase().equals("ts")) {
                                            MediaStoreHelper.insertVideo(VideoDealService.this,videoInfo.getTargpath(),0L,0,0,videoInfo.getTotalSec());
                                        }
                                    }
                                    FileUtils.notifySystemToScan(videoInfo.getTargpath());
                                }
                                VideoInfo finishedInfo = taskQueue.get(0);
                                taskQueue.remove(0);
                                if (callback != null) {
                                    a_2.f(finishedInfo.getTitle() + "转换成功！");
                                    callback.onSuccess(finishedInfo.getTitle() + "转换成功！");
                                }
                            } else {
                                //转换失败
                                System.out.println("verro:" + message);
                                success = false;
                                // The failed item is dropped from the queue, and the FFmpeg
                                // message is passed to onFailure together with its title.
                                VideoInfo failedInfo = taskQueue.get(0);
                                taskQueue.remove(0);
                                a_2.d(failedInfo.getTitle() + "处理失败：" + message);
                                if (callback != null) {
                                    callback.onFailure(failedInfo.getTitle() + "处理失败：" + message);
                                }
                            }
                            if (taskQueue.size() > 0) {
                                startConversion(taskQueue.get(0));
                            } else {
                                isConverting = false;
                                new NotificationHelper(VideoDealService.this).cancel();
                            }
                        }
                    });
        } catch (Exception e) {
            // Synchronous exceptions from building or subscribing the command drop the head and
            // report onFailure with the target path. The next item then goes through
            // probeMediaInfo instead of startConversion.
            if (taskQueue.size() > 0) {
                VideoInfo failedInfo = taskQueue.get(0);
                taskQueue.remove(0);
                a_2.d(failedInfo.getTitle() + "处理失败：" + e.getMessage());
                if (callback != null) {
                    callback.onFailure(failedInfo.getTargpath() + "处理失败！" + e.getMessage());
                }
                if (taskQueue.size() > 0) {
                    probeMediaInfo(taskQueue.get(0));
                } else {
                    new NotificationHelper(VideoDealService.this).cancel();
                }
            }
        }
    }

    private void startPlayer(){
        if(mediaPlayer!=null) {
            mediaPlayer.start();
        }
    }

    private void stopPlayer(){
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue must exist before any start command arrives, since onStartCommand adds to it
        // directly.
        taskQueue=new ArrayList<>();

        // Starts looping the raw blank_audio resource on a separate thread, stopped again in
        // onDestroy. Any exception, such as MediaPlayer.create returning null, is swallowed so the
        // service still starts.
        try {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.blank_audio);
            //循环
            mediaPlayer.setLooping(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayer();
                }
            }).start();
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without a VideoInfo under key_videoinfo, is ignored. An intent
        // arriving while a job runs is only queued and waits for that job's handler to chain into
        // it.
        if(intent!=null){
            VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra("key_videoinfo");
            if(videoInfo!=null){
                taskQueue.add(videoInfo);
                if(taskQueue.size()==1){
                    startConversion(videoInfo);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rebuilds the custom layout on each call with the title, the percent text and a 0 to 100 bar.
     * It posts under NotificationHelper.NOTIFICATION_ID, so updates replace one notification. At
     * 100 or -1 the notification is cancelled instead.
     */
    protected void showNotification(int progress,String title) {
        Intent contentIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getBaseContext(), 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_load);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.progressStatus, progress
                + "%");
        remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
        NotificationHelper notificationHelper = new NotificationHelper(this);

        NotificationManager notificationManager = notificationHelper.getNotificationManager();

        notificationHelper.setContentIntent(pendingIntent);
        notificationHelper.setContent(remoteViews);
        notificationHelper.setFlags(Notification.FLAG_AUTO_CANCEL);
        notificationHelper.setAutoCancel(true);
        Notification notification = notificationHelper.build(title, "正在转换：", R.drawable.ic_launcher);

        if (progress != 100 && progress != -1) {
            notificationManager.notify(NotificationHelper.NOTIFICATION_ID, notification);
        } else {
            notificationHelper.cancel();
        }
    }

    /**
     * May be null until a bound client sets it; every use is null-checked, and a later setCallback
     * replaces the earlier one.
     */
    private VideoDealCallback callback;

    public void setCallback(VideoDealCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * onProgress also receives -1 from probeMediaInfo when an item is dropped, and onSuccess also
     * carries the plain "success" from probeMediaInfo's exception path.
     */
    public interface VideoDealCallback {
        void onSuccess(String msg);

        void onFailure(String msg);

        void onProgress(int progress);
    }


}
