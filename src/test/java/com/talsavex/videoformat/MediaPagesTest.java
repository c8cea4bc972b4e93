/*
 * Opens Home-grid pages in ContentActivity by fragment number and drives them end to end: expert
 * commands, cache merging, sound editing, vocal removal, recording and m3u8 conversion. Inputs are
 * made by the system's ffmpeg under the mediatest folder and registered in MediaTestSupport's fake
 * media store, and results are read from the next started page, from ShadowToast and through
 * probe. Service starts are only recorded by the test runtime, so the tests that need a job run
 * build VideoDealService from the recorded intent themselves. tearDown calls closeAll after each
 * test.
 */
package com.talsavex.videoformat;

import static com.talsavex.videoformat.MediaTestSupport.click;
import static com.talsavex.videoformat.MediaTestSupport.dir;
import static com.talsavex.videoformat.MediaTestSupport.duration;
import static com.talsavex.videoformat.MediaTestSupport.ffmpeg;
import static com.talsavex.videoformat.MediaTestSupport.idle;
import static com.talsavex.videoformat.MediaTestSupport.open;
import static com.talsavex.videoformat.MediaTestSupport.page;
import static com.talsavex.videoformat.MediaTestSupport.probe;
import static com.talsavex.videoformat.MediaTestSupport.row;
import static com.talsavex.videoformat.MediaTestSupport.rows;
import static com.talsavex.videoformat.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.widget.BidirectionalSeekBar;
import com.talsavex.videoformat.service.VideoDealService;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Home grid's media pages, each opened by the page intent its opener builds. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {
    private Application app;
    private File work;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        work = dir(Environment.getExternalStorageDirectory() + "/mediatest");
        MediaTestSupport.setUpMediaStore();
    }

    @After
    public void tearDown() {
        MediaTestSupport.closeAll();
    }

    /**
     * Takes the next recorded activity start, checks that it opens the expected fragment, and
     * returns its key_path extra.
     */
    private static String pathOfNextPage(Activity activity, int page) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, next.getIntExtra("key_fragment", 0));
        return next.getStringExtra("key_path");
    }

    /** Runs the queued job the page handed to VideoDealService and waits for its output. */
    private VideoInfo runQueuedJob() throws Exception {
        // The recorded start carries the job in key_videoinfo; a service built from that intent
        // runs it with startId 1.
        Intent service = shadowOf(app).getNextStartedService();
        final VideoInfo info = (VideoInfo) service.getSerializableExtra("key_videoinfo");
        Robolectric.buildService(VideoDealService.class, service).create().startCommand(0, 1);
        // Done once the target is non-empty and probe finds a stream in it, within 30 s.
        waitFor("queued job output", 30000, () -> new File(info.getTargpath()).length() > 0
                && probe(info.getTargpath()).contains("codec_type"));
        return info;
    }

    private static AlertDialog latestDialog() {
        // Pending main-looper work runs first, so a dialog shown by posted work is already there
        // when the latest is read.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void expertModeRunsStopsClearsAndTakesACommonCommand() throws Exception {
        ContentActivity activity = open(page(1)).get();
        TextInputLayout tips = activity.findViewById(R.id.proficientTilTips);
        TextView log = activity.findViewById(R.id.proficientTextProgress);
        click(activity.findViewById(R.id.btnRun));
        // An empty command sets an error on the field instead of running.
        assertEquals("命令不能为空", String.valueOf(tips.getError()));

        // 常用命令 (page 35) fills the field
        shadowOf(activity).clickMenuItem(R.id.action_profic);
        idle();
        // The menu item starts the command list for a result; that list is page 35.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(35, request.intent.getIntExtra("key_fragment", 0));
        ContentActivity commands = open(request.intent).get();
        // Tapping row 0 sets result code 35 and finishes the list; the result is then delivered to
        // the page by hand.
        click(row(commands.findViewById(R.id.easy_recycler_view), 0));
        assertEquals(35, shadowOf(commands).getResultCode());
        assertTrue(commands.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(commands).getResultCode(), shadowOf(commands).getResultIntent());
        idle();
        // The field now holds the first entry of the command_content array.
        assertEquals(app.getResources().getStringArray(R.array.command_content)[0], tips.getEditText().getText().toString());

        String out = work + "/expert.wav";
        // A 1 s tone to wav; the run is over when the log shows the end message.
        tips.getEditText().setText("ffmpeg -y -f lavfi -i sine=d=1 " + out);
        click(activity.findViewById(R.id.btnRun));
        waitFor("command end", 20000, () -> log.getText().toString().contains("命令结束"));
        assertTrue(probe(out).contains("codec_type=audio"));

        click(activity.findViewById(R.id.btnClean));
        assertEquals("", log.getText().toString());

        File longRun = new File(work, "long.wav");
        // -re paces reading at real time, so this 60 s command is still running when stop is
        // pressed.
        tips.getEditText().setText("ffmpeg -y -re -f lavfi -i sine -t 60 " + longRun);
        click(activity.findViewById(R.id.btnRun));
        waitFor("long run started", 10000, () -> longRun.length() > 0);
        click(activity.findViewById(R.id.btnStop));
        assertEquals("停止成功", ShadowToast.getTextOfLatestToast());
        // Sizes read 1.2 s apart must match, so nothing is written once stop has taken effect.
        Thread.sleep(300);
        long size = longRun.length();
        Thread.sleep(1200);
        assertEquals(size, longRun.length());

        // commands still running when the page is left: their progress and failure find no page
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava would send to its global handler are collected while the page is closed
        // with a paced 1 s run and a run with a missing input still going; 2.5 s later the list
        // must still be empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            tips.getEditText().setText("ffmpeg -y -re -f lavfi -i sine -t 1 " + new File(work, "left.wav"));
            click(activity.findViewById(R.id.btnRun));
            tips.getEditText().setText("ffmpeg -y -i " + new File(work, "missing.mp4") + " " + new File(work, "missing.wav"));
            activity.findViewById(R.id.btnRun).performClick();
            MediaTestSupport.closeAll();
            Thread.sleep(2500);
            idle();
        } finally {
            // Restores the global handler even if the block throws, so later tests see the default
            // one.
            RxJavaPlugins.reset();
        }
        assertEquals("[]", errors.toString());
    }

    @Test
    public void bilibiliCacheMergesToMp4AndQsvGoesThroughTheQueue() throws Exception {
        // A cache folder av1/1/80 holding separate video.m4s and audio.m4s, each written as MP4.
        String cache = dir(Constants.bilibiliDownloadDir + "av1/1/80").getPath();
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=1:s=160x120", "-c:v", "libx264", "-f", "mp4", cache + "/video.m4s");
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-c:a", "aac", "-f", "mp4", cache + "/audio.m4s");
        // key_url 0 lists this cache; key_url 1 below lists qsv files instead.
        ContentActivity activity = open(page(9).putExtra("key_url", 0)).get();

        // Android 11+: the page asks for Android/data; the system picker grants the tree
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // A plain activity start is also recorded here; it is taken off so that pathOfNextPage
        // later reads the result page.
        shadowOf(activity).getNextStartedActivity();
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data");
        // A tree URI for primary:Android/data is returned as the picker's grant.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();

        View list = activity.findViewById(R.id.easyrecyclerview);
        assertEquals(1, rows(list));
        click(row(list, 0));
        waitFor("result page", 30000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The result page is fragment 8 and its path must hold both a video and an audio stream.
        String merged = probe(pathOfNextPage(activity, 8));
        assertTrue(merged, merged.contains("codec_type=video") && merged.contains("codec_type=audio"));

        // QSV转MP4 (mode 1): decoded to FLV, then converted by the task queue
        String qsvDir = dir(Constants.iqiyiDownloadDir + "q1").getPath();
        // -f flv writes FLV data under the .qsv name.
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=1:s=160x120", "-f", "lavfi", "-i", "sine=d=1", "-f", "flv", qsvDir + "/a.qsv");
        ContentActivity qsv = open(page(9).putExtra("key_url", 1)).get();
        View qsvList = qsv.findViewById(R.id.easyrecyclerview);
        assertEquals(1, rows(qsvList));
        click(row(qsvList, 0));
        // This page queues a service job instead of converting itself; runQueuedJob then runs it.
        waitFor("job queued", 20000, () -> shadowOf(app).peekNextStartedService() != null);
        VideoInfo job = runQueuedJob();
        assertTrue(job.getTargpath().endsWith(".mp4"));
        assertTrue(probe(job.getTargpath()).contains("codec_type=video"));
    }

    private static void touch(View view, int action, int x) {
        // One synthetic event at (x, 10) with down and event time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private void addSong(long id, String name, String path) {
        // Beyond the store row, ShadowMediaPlayer and ShadowMediaMetadataRetriever both report the
        // file as 1000 ms long.
        MediaTestSupport.MediaProvider.AUDIO.add(new Object[]{id, id, name, "lavfi", new File(path).length(), path, 1000L});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    /** addMusic -> 选择音乐 -> picker page 36 -> the song at position. */
    private void pickSong(ContentActivity editor, int position) {
        click(editor.findViewById(R.id.addMusic));
        // Item 0 of the dialog addMusic opens leads to the picker, page 36.
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        Intent pickerIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(36, pickerIntent.getIntExtra("key_fragment", 0));
        ContentActivity picker = open(pickerIntent).get();
        View list = picker.findViewById(R.id.music_pick_recyclerview);
        // Both added songs must be listed; a pick shows its toast and closes the picker.
        assertEquals(2, rows(list));
        click(row(list, position));
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    private void choose(ContentActivity editor, int setting, int option) {
        // setting is a row of the editor's settings list; option is an item of the dialog that row
        // opens.
        click(row(editor.findViewById(R.id.easyRecyclerView), setting));
        shadowOf(latestDialog()).clickOnItem(option);
        idle();
    }

    @Test
    public void soundEditingConcatenatesAndMixesPickedSongs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String a = work + "/a.mp3";
        String b = work + "/b.mp3";
        ffmpeg("-f", "lavfi", "-i", "sine=f=440:d=1", a);
        ffmpeg("-f", "lavfi", "-i", "sine=f=660:d=1", b);
        addSong(1, "a", a);
        addSong(2, "b", b);
        // b's metadata carries no duration
        ShadowMediaMetadataRetriever.reset();
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

        ActivityController<ContentActivity> editorPage = open(page(37));
        ContentActivity editor = editorPage.get();
        click(editor.findViewById(R.id.soundMix));
        // Mixing with no song added shows a toast instead.
        assertEquals("请添加音乐！", ShadowToast.getTextOfLatestToast());
        pickSong(editor, 0);
        pickSong(editor, 1);
        View tracks = editor.findViewById(R.id.resource_easyRecyclerView);
        assertEquals(2, rows(tracks));
        // a song the player can't open is not listed, and the page still pauses and resumes
        EventBus.getDefault().post(new MessageEvent(Constants.musicPathEvent, work + "/broken.mp3"));
        idle();
        assertEquals("音频播放失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(tracks));
        // Pausing and resuming must work with the tracks listed after the failed one.
        editorPage.pause().resume();

        // a (bound before b) trimmed to its first half: the right thumb to the middle; the left
        // thumb dragged past it in one move stops at it, then goes back to the start
        View first = row(tracks, 0);
        View trim = first.findViewById(R.id.sound_seekbar);
        // middle is half the bar's measured width; down and up there move the right thumb, the
        // nearer one, to the midpoint.
        int middle = trim.getMeasuredWidth() / 2;
        touch(trim, MotionEvent.ACTION_DOWN, middle);
        touch(trim, MotionEvent.ACTION_UP, middle);
        touch(trim, MotionEvent.ACTION_DOWN, 0);
        touch(trim, MotionEvent.ACTION_MOVE, 2 * middle);
        // While the left thumb is dragged past it, start time equals end time, so it stops at the
        // right thumb.
        assertEquals(((TextView) first.findViewById(R.id.end_time)).getText(), ((TextView) first.findViewById(R.id.start_time)).getText());
        touch(trim, MotionEvent.ACTION_UP, 2 * middle);
        touch(trim, MotionEvent.ACTION_DOWN, 0);
        touch(trim, MotionEvent.ACTION_UP, 0);

        choose(editor, 4, 0); // 声道: 1
        click(editor.findViewById(R.id.soundSplit));
        // a's first half (0.5 s) followed by b's full 1 s gives 1.5 s, in one channel as chosen;
        // results open page 16.
        waitFor("concat result", 30000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        String concat = probe(pathOfNextPage(editor, 16));
        assertTrue(concat, concat.contains("channels=1"));
        assertEquals(1.5, duration(concat), 0.15);

        // the trimmed track with a fade-out, second track delayed by 0.5 s, mixed to the longest
        ((SeekBar) row(tracks, 0).findViewById(R.id.afadeOut_seekbar)).setProgress(5);
        ((SeekBar) row(tracks, 1).findViewById(R.id.adelay_seekbar)).setProgress(5);
        // After pause and resume the progress values set above must still apply.
        editorPage.pause().resume(); // the list is bound again, the settings stay
        row(tracks, 1);
        choose(editor, 0, 2); // 输出格式: wav
        click(editor.findViewById(R.id.soundMix));
        waitFor("mix result", 30000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        String mixPath = pathOfNextPage(editor, 16);
        assertTrue(mixPath.endsWith(".wav"));
        // a trimmed to 0.5 s and b delayed 0.5 s then 1 s long: the longest input ends at 1.5 s.
        assertEquals(1.5, duration(probe(mixPath)), 0.15);
    }

    @Test
    public void trimBarMadeInCodeDrawsAndTakesADrag() {
        // Made in code with no XML attributes, so its defaults alone must allow measuring, drawing
        // and a drag.
        BidirectionalSeekBar bar = new BidirectionalSeekBar(app);
        final int[] values = new int[2];
        bar.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekListener() {
            @Override
            public void onStopTracking() {
            }

            @Override
            public void onValuesChanged(int leftValue, int rightValue) {
                values[0] = leftValue;
                values[1] = rightValue;
            }
        });
        // Fixed 600x61 size, and one draw into a bitmap before the touch.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(61, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 61);
        bar.draw(new Canvas(Bitmap.createBitmap(600, 61, Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_DOWN, 300); // the right thumb, nearer, to the middle
        assertEquals(0, values[0]);
        // A down at 300 of 600 px gives 50, matching a 0 to 100 range; the left thumb stays at 0.
        assertEquals(50, values[1]);
    }

    @Test
    public void vocalRemovalPickIsQueued() throws Exception {
        String song = work + "/stereo.mp3";
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-ac", "2", song);
        addSong(1, "stereo", song);
        // A second row points at a missing file with size 0.
        MediaTestSupport.MediaProvider.AUDIO.add(new Object[]{2L, 2L, "empty", "x", 0L, work + "/none.mp3", 0L});
        ContentActivity picker = open(page(38).putExtra("key_audiotasktype", 14)).get();
        View list = picker.findViewById(R.id.music_pick_recyclerview);
        click(row(list, 1));
        // Picking the broken entry shows the damaged-file toast and queues nothing, so the next
        // recorded start belongs to row 0.
        assertEquals("该文件已损坏！", ShadowToast.getTextOfLatestToast());
        click(row(list, 0));
        // the system runs the job's service and hands it to the task page that the pick opens
        Intent start = shadowOf(app).getNextStartedService();
        // The service is created from the start intent and its binder registered for bindService,
        // so the task page opened next binds to this instance before the job runs.
        VideoDealService service = Robolectric.buildService(VideoDealService.class, start).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(start));
        open(shadowOf(picker).getNextStartedActivity());
        service.onStartCommand(start, 0, 1);
        waitFor("the finished toast", 30000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("转换成功"));
        assertEquals("stereo转换成功!", ShadowToast.getTextOfLatestToast());
        VideoInfo job = (VideoInfo) start.getSerializableExtra("key_videoinfo");
        // The output of vocal removal must have a single channel.
        assertTrue(probe(job.getTargpath()).contains("channels=1"));
    }

    /** Plays the microphone: a paced 16 kHz tone. */
    private static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16 kHz, 16-bit mono, 32 bytes are 1 ms, so sleeping size/32 ms paces the
                    // reads at real time.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // A 440 Hz sine at amplitude 8000, written low byte first; sample keeps counting
                // across reads so the wave continues.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000.0));
                    data[i] = (byte) value;
                    data[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
    }

    /**
     * Collects the obj of each musicPathEvent posted on EventBus.
     */
    public static class PathListener {
        final List<String> paths = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            if (Constants.musicPathEvent.equals(event.getMessage())) {
                paths.add(event.getObj().toString());
            }
        }
    }

    private static File[] recordings() {
        // listFiles returns null when VideoFactory is absent; that case gives an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "VideoFactory")
                .listFiles((d, name) -> name.startsWith("record_") && name.endsWith(".mp3"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordingPausesResumesSavesDeletesAndHandsTheFileOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphone();
        ContentActivity recorder = open(page(40)).get();
        TextView toggle = recorder.findViewById(R.id.text_start_record);
        click(toggle);
        assertEquals("暂停", toggle.getText().toString());
        // About 0.8 s is recorded in two 400 ms parts around the pause; the saved file must exceed
        // 0.6 s.
        Thread.sleep(400);
        click(toggle);
        assertEquals("继续", toggle.getText().toString());
        click(toggle);
        assertEquals("暂停", toggle.getText().toString());
        Thread.sleep(400);
        click(recorder.findViewById(R.id.btn_save));
        waitFor("saved", 20000, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, recordings().length);
        assertTrue(duration(probe(recordings()[0].getPath())) > 0.6);

        // A new recording, deleted after 200 ms: the saved file remains, so the count stays 1 and
        // the toggle shows its first label again.
        click(toggle);
        Thread.sleep(200);
        click(recorder.findViewById(R.id.btn_delete));
        waitFor("deleted", 20000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, recordings().length);
        assertEquals("录音", toggle.getText().toString());

        // page 41 (from sound editing) hands the saved file on and closes
        PathListener listener = new PathListener();
        // Registered only for this block and removed in finally, so it cannot receive events in
        // later tests.
        EventBus.getDefault().register(listener);
        try {
            ContentActivity share = open(page(41)).get();
            click(share.findViewById(R.id.text_start_record));
            Thread.sleep(300);
            click(share.findViewById(R.id.btn_save));
            waitFor("handed on", 20000, () -> !listener.paths.isEmpty());
            assertTrue(share.isFinishing());
            assertTrue(new File(listener.paths.get(0)).length() > 0);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void m3u8PlaylistConvertsToMp4() throws Exception {
        File hls = dir(work + "/hls");
        String playlist = hls + "/movie.m3u8";
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=2:s=160x120", "-f", "lavfi", "-i", "sine=d=2", "-c:v", "libx264",
                "-c:a", "aac", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", playlist);
        // Registered in the fake files store so page 39 lists the playlist.
        MediaTestSupport.MediaProvider.FILES.add(new Object[]{playlist, new File(playlist).length(), 0L, "movie.m3u8"});
        ContentActivity activity = open(page(39)).get();
        View list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, rows(list));
        click(row(list, 0));
        waitFor("result page", 30000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        String out = pathOfNextPage(activity, 8);
        assertTrue(out.endsWith(".mp4"));
        String info = probe(out);
        assertTrue(info, info.contains("codec_type=video") && info.contains("codec_type=audio"));
        // The 2 s source must come back within 0.3 s, with both streams.
        assertEquals(2.0, duration(info), 0.3);
    }
}
