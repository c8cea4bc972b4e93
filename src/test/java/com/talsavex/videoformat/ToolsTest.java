package com.talsavex.videoformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talsavex.videoformat.bean.LocationBean;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.FormatSetMainActivity;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.widget.CutPlayerView;

import io.microshow.rxffmpeg.player.BaseMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video tools, each from the picker (the intent the Home screen's openers build) to the file
 * ffmpeg writes. The test plays the host: the media provider, the system starting the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Built again before each test; media is the provider instance that the app's queries reach.
     */
    private Application app;
    private VideoDealService service;
    private MediaProvider media;

    /** The host's media store: rows inserted per table, every query answered from them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Tables are keyed by URI path with any trailing /id removed, so an item URI and its
         * collection share one table.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();
        /** The cursors handed out for video thumbnails, to see that the app closes them. */
        final List<Cursor> thumbnailCursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded, as the ContentProvider contract asks.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each row is a copy of the caller's values, and its _id is its 1-based position. For
            // example, the first video insert gets _id 1, and the returned URI ends in /1.
            List<ContentValues> rows = table(uri);
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored: every query returns all rows of the
            // table in insert order, and columns a row lacks come back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : table(uri)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            // Only thumbnail queries are kept, so pickerTakesAtMostNineVideos can check that each
            // one was closed.
            if (uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)) thumbnailCursors.add(cursor);
            return cursor;
        }

        private List<ContentValues> table(Uri uri) {
            // For example, /external/video/media/3 and /external/video/media map to the same key,
            // /external/video/media.
            String key = uri.getPath().replaceAll("/\\d+$", "");
            if (!tables.containsKey(key)) tables.put(key, new ArrayList<ContentValues>());
            return tables.get(key);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only insert changes rows; delete and update report 0 rows affected.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the picker and tools run without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the media authority that MediaStore URIs use, so the app's resolver
        // calls land in this instance.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // the system creates the task service for the Home screen's bind; starts then reach it
        Intent intent = new Intent(app, VideoDealService.class);
        // The binder of this one instance is registered for binds to VideoDealService, so the Home
        // screen's bind and runQueuedJobs' onStartCommand calls reach the same service.
        service = Robolectric.buildService(VideoDealService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(intent));
    }

    // ---- host and media helpers

    private static String run(String... cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor, so a chatty process
        // cannot stall on a full pipe. A non-zero exit fails the test with the whole output as its
        // message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    /** A test video (320x240, 25 fps, a key frame every 10 frames, 440 Hz tone) put in the media store. */
    private File addVideo(String name, int seconds) throws Exception {
        // Written under the app's external files folder; the media row below points the picker at
        // it.
        File file = new File(app.getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        // -shortest ends the file with the shorter of the two generated inputs; both last the
        // given seconds.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-g", "10", "-c:v", "libx264",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.TITLE, name);
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // The MIME type follows the extension (.mkv gets video/x-matroska, anything else
        // video/mp4); width and height match the generated 320x240.
        row.put(MediaStore.Video.Media.MIME_TYPE, name.endsWith(".mkv") ? "video/x-matroska" : "video/mp4");
        row.put(MediaStore.Video.Media.SIZE, file.length());
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        row.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Video.Media.WIDTH, 320);
        row.put(MediaStore.Video.Media.HEIGHT, 240);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** ffprobe's view: "video"/"audio" stream counts, "duration", "width", "height". */
    private static Map<String, String> probe(String path) throws Exception {
        Map<String, String> info = new HashMap<>();
        // With nw=1, ffprobe prints bare key=value lines with no section wrappers.
        String out = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=nw=1", path);
        for (String line : out.split("\n")) {
            String[] kv = line.split("=", 2);
            // Lines without an equals sign are skipped.
            if (kv.length < 2) continue;
            // Stream types are counted: a file with one video and one audio stream gives video=1
            // and audio=1, and a type that is absent has no key at all.
            if (kv[0].equals("codec_type")) {
                info.put(kv[1], String.valueOf(Integer.parseInt(info.containsKey(kv[1]) ? info.get(kv[1]) : "0") + 1));
            } else if (!info.containsKey(kv[0])) {
                info.put(kv[0], kv[1]);
            }
        }
        return info;
    }

    private static void idle() {
        // Runs every task on the main looper that is due now; it does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Fails on a missing view, then idles so the work the click posted runs.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Visible views with the id (0: all visible views) in the tree. */
    private static void findAll(View view, int id, List<View> found) {
        // A hidden view is not added, but its children are still walked, so a visible child of a
        // hidden parent is still found.
        if ((id == 0 || view.getId() == id) && view.getVisibility() == View.VISIBLE) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static List<View> findAll(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    /** Idles the main looper until the app starts an activity (bounded), and returns its intent. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Tries up to 600 times, 50 ms apart (about 30 s), idling each time so results that
        // background threads post back get handled.
        for (int i = 0; i < 600; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so the intent must be explicit and
        // the caller's type must match it.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper's clock on by ms, a tenth of a second at a time. */
    private static void play(int ms) {
        // Moves in whole 100 ms steps, so a remainder is dropped: play(250) advances 200 ms.
        for (int i = 0; i < ms / 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The Home function grid's item for each open type. */
    private static final String[] HOME_ITEMS = {"格式转换", "视频剪切", "提取音频", "视频压缩", "视频配乐", "画面裁剪", "视频滤镜",
            null, null, null, null, "去水印"};

    /**
     * From the Home screen's function grid through the picker: taps the tool, picks the listed
     * videos and returns the intent of the screen the picker opens.
     */
    private Intent pick(int openType, int... positions) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Intents already started were drained just above, so awaitStartedActivity sees only what
        // this call causes. Each call builds a fresh Home screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View item = null;
        // If several labels match, the last one wins; the loop that follows climbs from it to the
        // grid row that takes the click.
        for (View label : findAll(home, R.id.label)) {
            if (HOME_ITEMS[openType].equals(((TextView) label).getText().toString())) item = label;
        }
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        click(item);
        Intent intent = awaitStartedActivity();
        // The picker is opened with the tool's open type, which this check ties to the grid item
        // tapped.
        assertEquals(openType, intent.getIntExtra("key_opentype", -1));
        VideoPickActivity picker = open(intent);
        List<View> cells = findAll(picker, R.id.item_cardview);
        for (int p : positions) click(cells.get(p));
        // Only for open types 0 and 3 does the test confirm with the done menu item; for other
        // types, tapping a cell is expected to lead straight to the tool screen.
        if (openType == 0 || openType == 3) shadowOf(picker).clickMenuItem(R.id.action_pick_done);
        return awaitStartedActivity();
    }

    /**
     * Plays the system: delivers each requested start to VideoDealService and waits for its queue
     * to empty. The app has opened the task page meanwhile.
     */
    private List<VideoInfo> runQueuedJobs() throws InterruptedException {
        List<VideoInfo> jobs = new ArrayList<>();
        // Each job start found is handed to the service, with startIds counting up from 2.
        for (Intent it; (it = nextJobStart()) != null; ) {
            jobs.add((VideoInfo) it.getSerializableExtra("key_videoinfo"));
            service.onStartCommand(it, 0, jobs.size() + 1);
        }
        assertTrue("no job queued", !jobs.isEmpty());
        // After the starts, the next started activity must be the task page, key_fragment 6.
        assertEquals("the task page opens", 6, shadowOf(app).getNextStartedActivity().getIntExtra("key_fragment", -1));
        // Waits up to 1200 rounds of 50 ms (about 60 s), idling so progress and completion posted
        // to the main thread get handled.
        for (int i = 0; i < 1200 && !service.getTaskQueue().isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("jobs unfinished", service.getTaskQueue().isEmpty());
        return jobs;
    }

    /** The next start request carrying a job (Robolectric also lists the Home screen's bind). */
    private Intent nextJobStart() {
        // Start intents without a job extra, such as the entry for the Home screen's bind, are
        // used up and skipped; null means none are left.
        for (Intent it; (it = shadowOf(app).getNextStartedService()) != null; ) {
            if (it.hasExtra("key_videoinfo")) return it;
        }
        return null;
    }

    private static void assertDuration(Map<String, String> info, double expected, double tolerance) {
        // Fails with an exception if probe found no duration.
        double d = Double.parseDouble(info.get("duration"));
        assertTrue("duration " + d, Math.abs(d - expected) <= tolerance);
    }

    /** On the format screen's settings page, taps the row with the label and picks the item. */
    private static void chooseSetting(Activity format, int page, String label, int item) {
        ((ViewPager) format.findViewById(R.id.formatset_main_viewpager)).setCurrentItem(page);
        idle();
        View row = null;
        // Searches every visible view (id 0) for a TextView whose text equals the label. The last
        // match wins, and the loop below climbs from it to the settings row.
        for (View v : findAll(format, 0)) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) row = v;
        }
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        // The row opens a list dialog, and a click at position item picks that choice.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, item, item);
        idle();
    }

    // ---- the jobs

    @Test
    public void formatConversionOfSeveralVideosQueuesOneJobEach() throws Exception {
        addVideo("a.mkv", 1);
        addVideo("b.mkv", 1);
        // Open type 0 with cells 0 and 1 picked, so both videos go to the format screen.
        Intent tool = pick(0, 0, 1);
        assertEquals(FormatSetMainActivity.class.getName(), tool.getComponent().getClassName());
        Activity format = open(tool);
        chooseSetting(format, 0, "分辨率", 1); // 854x480 with 保持比例 on: the 4:3 clips fit the box
        // Convert closes the screen right away and queues the jobs, which run later in
        // runQueuedJobs.
        click(format.findViewById(R.id.formatset_main_btn_convert));
        assertTrue(format.isFinishing());
        List<VideoInfo> jobs = runQueuedJobs();
        assertEquals(2, jobs.size());
        // One job per video. For example, 320x240 scaled to fit 854x480 with its ratio kept is
        // limited by height (480/240 = 2), giving 640x480.
        for (VideoInfo job : jobs) {
            assertTrue(job.getTargpath(), job.getTargpath().endsWith(".mp4"));
            Map<String, String> info = probe(job.getTargpath());
            assertEquals("1", info.get("video"));
            assertEquals("1", info.get("audio"));
            assertEquals("640", info.get("width"));
            assertEquals("480", info.get("height"));
            assertDuration(info, 1, 0.3);
        }
    }

    @Test
    public void formatTabAudioOnlyTurnsOneVideoIntoAnMp3() throws Exception {
        addVideo("s.mkv", 1);
        Intent tool = pick(0, 0);
        // With a single video picked, the picker passes its VideoInfo along.
        assertTrue(tool.hasExtra("key_videoinfo"));
        FormatSetMainActivity format = open(tool);
        // Choice 2 of the output-content row on settings page 1 is expected to give an mp3 with no
        // video stream.
        chooseSetting(format, 1, "输出内容", 2);
        click(format.findViewById(R.id.formatset_main_btn_convert));
        VideoInfo job = runQueuedJobs().get(0);
        assertTrue(job.getTargpath(), job.getTargpath().endsWith(".mp3"));
        Map<String, String> info = probe(job.getTargpath());
        assertEquals("1", info.get("audio"));
        assertEquals(null, info.get("video"));
    }

    @Test
    public void pickerTakesAtMostNineVideos() throws Exception {
        // The files are empty and the rows carry only a path and one shared timestamp, enough for
        // the picker to list ten cells.
        for (int i = 0; i < 10; i++) {
            File f = new File(app.getExternalFilesDir(null), "v" + i + ".mp4");
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, f.getPath());
            row.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        VideoPickActivity picker = open(new Intent(app, VideoPickActivity.class).putExtra("key_opentype", 0));
        // Clicks all ten cells, running the view search again each time.
        for (int i = 0; i < 10; i++) click(findAll(picker, R.id.item_cardview).get(i));
        int numbered = 0;
        // Only enabled number badges count; the tenth pick must not get one.
        for (View badge : findAll(picker, R.id.checked_number)) if (badge.isEnabled()) numbered++;
        assertEquals(9, numbered);
        // each video's thumbnail lookup is closed again
        assertEquals(10, media.thumbnailCursors.size());
        for (Cursor c : media.thumbnailCursors) assertTrue(c.isClosed());
    }

    @Test
    public void trimWritesTheChosenRangeAndShowsTheResult() throws Exception {
        addVideo("t.mp4", 5);
        // the Home banner's second page opens the same picker
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The banner child is tapped from a freshly set up Home screen; the check below only reads
        // the open type it starts.
        click(((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(1));
        assertEquals(1, awaitStartedActivity().getIntExtra("key_opentype", -1));
        Intent tool = pick(1, 0);
        // Open type 1 reaches the cut screen with cut type 0.
        assertEquals(0, tool.getIntExtra("key_cuttype", -1));
        Activity cut = open(tool);
        // Tapping the start value opens a dialog with a text field; a start of 1 s on a 5 s clip
        // should leave about 4 s.
        click(cut.findViewById(R.id.text_minvalue));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> inputs = new ArrayList<>();
        findAll(dialog.getWindow().getDecorView(), 0, inputs);
        EditText input = null;
        for (View v : inputs) if (v instanceof EditText) input = (EditText) v;
        input.setText("00:00:01.000");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        click(cut.findViewById(R.id.finish_btn));
        // The trim result opens directly as key_fragment 8 with the output path, without going
        // through the service queue.
        Intent result = awaitStartedActivity();
        assertEquals(8, result.getIntExtra("key_fragment", -1));
        Map<String, String> info = probe(result.getStringExtra("key_path"));
        assertEquals("1", info.get("video"));
        assertDuration(info, 4, 0.5);
    }

    @Test
    public void trimOfAVideoDeletedMeanwhileEndsItsProgressWithAFailure() throws Exception {
        File video = addVideo("gone.mp4", 5);
        Activity cut = open(pick(1, 0));
        // The source is deleted after the cut screen has opened but before the job starts.
        assertTrue(video.delete());
        click(cut.findViewById(R.id.finish_btn));
        // The latest dialog is the progress dialog that the finish tap put up.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 200 rounds of 50 ms (about 10 s) for it to close.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertFalse("the progress dialog stays", progress.isShowing());
        assertEquals("处理失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimPreviewLoopsWithinTheChosenRange() throws Exception {
        File video = addVideo("p.mp4", 6);
        // The fake player reports a 6000 ms duration for this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded, and the last one is the preview checked at the
        // end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent tool = pick(1, 0);
        ShadowChoreographer.setPaused(true); // frames, and the progress animation, keep to the clock
        Activity cut = open(tool);
        play(4500);
        click(cut.findViewById(R.id.mImage_videoPaly)); // paused at 4.5 s
        // The end is set to 3.5 s, below the 4.5 s where playback paused.
        click(cut.findViewById(R.id.text_maxvalue));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> inputs = new ArrayList<>();
        findAll(dialog.getWindow().getDecorView(), 0, inputs);
        for (View v : inputs) if (v instanceof EditText) ((EditText) v).setText("00:00:03.500");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        play(100); // the dialog's button answers on the next frame
        click(cut.findViewById(R.id.mImage_videoPaly));
        // After 2 s more of clock, the position must still be below the 3500 ms end and not have
        // run on past it.
        play(2000);
        int position = players.get(players.size() - 1).getCurrentPosition();
        assertTrue("played on to " + position, position < 3500);
    }

    @Test
    public void audioExtractionWritesAnMp3() throws Exception {
        addVideo("x.mp4", 2);
        Intent tool = pick(2, 0);
        // Audio extraction uses the same cut screen, with cut type 1.
        assertEquals(1, tool.getIntExtra("key_cuttype", -1));
        Activity cut = open(tool);
        // Unlike trimming, extraction queues a service job.
        click(cut.findViewById(R.id.finish_btn));
        VideoInfo job = runQueuedJobs().get(0);
        assertTrue(job.getTargpath().endsWith(".mp3"));
        Map<String, String> info = probe(job.getTargpath());
        assertEquals("1", info.get("audio"));
        assertEquals(null, info.get("video"));
        assertDuration(info, 2, 0.3);
    }

    @Test
    public void watermarkRegionsAreBlurredAndTheFrameCropped() throws Exception {
        File video = addVideo("w.mp4", 1);
        // The fake retriever answers with the registered size and rotation for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        Intent tool = pick(11, 0);
        // The tool intent carries the open type 11 as key_url.
        assertEquals(11, tool.getIntExtra("key_url", -1));
        Activity watermark = open(tool);
        // With no region added yet, the remove button must queue nothing.
        click(watermark.findViewById(R.id.remove_water_mark_btn));
        assertEquals("no region, no job", null, nextJobStart());
        // Confirm adds one region to the list; the boxblur option then gets a command that
        // contains boxblur.
        click(watermark.findViewById(R.id.confirm));
        assertEquals(1, ((RecyclerView) watermark.findViewById(R.id.mRecyclerViewLocation)).getAdapter().getItemCount());
        click(watermark.findViewById(R.id.mRadioOptionRegionBoxblur));
        click(watermark.findViewById(R.id.remove_water_mark_btn));
        VideoInfo job = runQueuedJobs().get(0);
        assertTrue(job.getCommand(), job.getCommand().contains("boxblur"));
        Map<String, String> info = probe(job.getTargpath());
        // The blur leaves the frame at its 320 width and keeps the audio.
        assertEquals("320", info.get("width"));
        assertEquals("1", info.get("audio"));
        // the blur-and-overlay chain of buildVideoRemoveWaterMark2 runs for one region and for three
        for (int n : new int[]{1, 3}) {
            VideoInfo chain = VideoInfo.buildVideoInfo(video.getPath());
            List<LocationBean> regions = new ArrayList<>();
            // The regions differ only in their first argument: 0, 105 and 210.
            for (int i = 0; i < n; i++) regions.add(new LocationBean(105 * i, 20, 100, 100));
            chain.buildVideoRemoveWaterMark2(regions);
            // The chain's arguments go straight to host ffmpeg, without the service.
            run(chain.getCommandArgs());
            assertEquals("320", probe(chain.getTargpath()).get("width"));
        }

        Activity crop = open(pick(5, 0));
        CutPlayerView player = crop.findViewById(R.id.watermark_player_view);
        // The expected width converts the span between the first two crop points from view pixels
        // to video pixels. For example, a 540-pixel-wide texture gives a scale of 320/540, so a
        // 270-pixel span expects 160.
        float[][] frame = player.getmCutView().points;
        double scale = 320.0 / player.getmTextureView().getWidth();
        click(crop.findViewById(R.id.size_cut_btn));
        info = probe(runQueuedJobs().get(0).getTargpath());
        assertEquals(String.valueOf((int) (((int) frame[1][0] - (int) frame[0][0]) * scale)), info.get("width"));
        assertTrue(Integer.parseInt(info.get("height")) < 240);
    }

    @Test
    public void cropOfAVideoTurned270DegreesKeepsToThePictureAsShown() throws Exception {
        File video = addVideo("r.mp4", 1);
        File turned = new File(video.getParent(), "r270.mp4");
        // The streams are copied unchanged into a new file with rotate=270 metadata on the video
        // stream, and that file then takes the original's path, which the media row still points
        // at.
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=270", turned.getPath());
        assertTrue(turned.renameTo(video));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "270");

        Activity crop = open(pick(5, 0));
        CutPlayerView player = crop.findViewById(R.id.watermark_player_view);
        float[][] frame = player.getmCutView().points;
        // A 320x240 frame turned 270 degrees shows as 240x320, so the scale uses 240.
        double scale = 240.0 / player.getmTextureView().getWidth(); // shown 240 wide
        click(crop.findViewById(R.id.size_cut_btn));
        Map<String, String> info = probe(runQueuedJobs().get(0).getTargpath());
        assertEquals(String.valueOf((int) (((int) frame[1][0] - (int) frame[0][0]) * scale)), info.get("width"));
    }

    @Test
    public void cropPlayerStartedAgainLaysOutItsViewsAndLetsTheFirstPlayerGo() {
        // The fake player knows a 6000 ms file at this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        CutPlayerView player = new CutPlayerView(app);
        player.start(null, MeasureHelper.FitModel.FM_DEFAULT);
        BaseMediaPlayer first = player.mediaPlayer;
        first.play("/sdcard/a.mp4", false);
        idle();
        assertTrue(first.isPlaying());
        // A second start must rebuild the container with 3 children and stop the first player.
        player.start(null, MeasureHelper.FitModel.FM_DEFAULT);
        assertEquals(3, player.getContainerView().getChildCount());
        assertTrue("the first player still plays", !first.isPlaying());
    }

    @Test
    public void backgroundMusicIsMixedIn() throws Exception {
        addVideo("m.mp4", 2);
        File song = new File(app.getExternalFilesDir(null), "song.mp3");
        // The tone lasts 3 s, longer than the 2 s video, so the duration check below shows the
        // output keeps the video's length.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=3", song.getPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.ALBUM_ID, 1);
        row.put(MediaStore.Audio.Media.TITLE, "song");
        row.put(MediaStore.Audio.Media.ARTIST, "test");
        row.put(MediaStore.Audio.Media.SIZE, song.length());
        row.put(MediaStore.Audio.Media.DATA, song.getPath());
        row.put(MediaStore.Audio.Media.DURATION, 3000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

        Activity mix = open(pick(4, 0));
        click(mix.findViewById(R.id.playButton));
        Intent musicPage = awaitStartedActivity();
        // The play button opens the music list as key_fragment 36.
        assertEquals(36, musicPage.getIntExtra("key_fragment", -1));
        Activity music = open(musicPage);
        RecyclerView songs = null;
        List<View> all = new ArrayList<>();
        findAll(music.getWindow().getDecorView(), 0, all);
        // The last RecyclerView in the tree holds the songs; its first child is the one picked
        // before mixing.
        for (View v : all) if (v instanceof RecyclerView) songs = (RecyclerView) v;
        click(songs.getChildAt(0));
        click(mix.findViewById(R.id.mixButton));
        VideoInfo job = runQueuedJobs().get(0);
        assertTrue(job.getCommand(), job.getCommand().contains(song.getPath()));
        Map<String, String> info = probe(job.getTargpath());
        assertEquals("1", info.get("video"));
        assertEquals("1", info.get("audio"));
        assertDuration(info, 2, 0.3);
    }

    @Test
    public void filterIsRenderedIntoTheSavedVideo() throws Exception {
        File video = addVideo("f.mp4", 1);
        Activity filter = open(pick(6, 0));
        ViewGroup list = filter.findViewById(R.id.ll_effect_container);
        // The effect strip holds 14 entries; entry 1 is applied, and the menu item with id
        // action_delete saves the result.
        assertEquals(14, list.getChildCount());
        click(list.getChildAt(1));
        shadowOf(filter).clickMenuItem(R.id.action_delete);
        Intent result = awaitStartedActivity();
        assertEquals(8, result.getIntExtra("key_fragment", -1));
        String out = result.getStringExtra("key_path");
        assertEquals("1", probe(out).get("video"));
        // PSNR compares the output with the negated source; the number after "average:" is in dB.
        String psnr = run("ffmpeg", "-i", out, "-i", video.getPath(), "-lavfi", "[1:v]negate[n];[0:v][n]psnr", "-f", "null", "-");
        double db = Double.parseDouble(psnr.substring(psnr.indexOf("average:") + 8).split("\\s")[0]);
        // Above 30 dB, the saved frames closely match the inverted source.
        assertTrue("matches the inverted source: " + db, db > 30);
    }

    @Test
    public void compressionOfOneVideoRunsFromPage48() throws Exception {
        addVideo("c.mp4", 1);
        Intent page = pick(3, 0);
        // Open type 3 with one video leads to content page 48 rather than the format screen.
        assertEquals(48, page.getIntExtra("key_fragment", -1));
        Activity content = open(page);
        // A level is chosen and then resolution item 1; the command must carry -crf 30 and give a
        // 640x480 file with audio.
        click(content.findViewById(R.id.radioLeve1));
        click(content.findViewById(R.id.textvideoSize));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 640x480
        idle();
        click(content.findViewById(R.id.btnok));
        VideoInfo job = runQueuedJobs().get(0);
        assertTrue(job.getCommand(), job.getCommand().contains("-crf 30"));
        Map<String, String> info = probe(job.getTargpath());
        assertEquals("640", info.get("width"));
        assertEquals("480", info.get("height"));
        assertEquals("1", info.get("audio"));
    }
}
