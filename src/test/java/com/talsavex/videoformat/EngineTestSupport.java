package com.talsavex.videoformat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsavex.videoformat.service.VideoDealService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps shared by the engine tests: ffmpeg media, waiting on the looper, the host's service start, dialogs. */
final class EngineTestSupport {
    private EngineTestSupport() {
    }

    /** Runs the system's ffmpeg quietly with these arguments (lavfi media for the tests). */
    static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-nostdin"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = read(p);
        assertTrue("ffmpeg: " + out, p.waitFor() == 0);
    }

    /** A 2 s 320x240 test picture with a sine tone. */
    static void makeClip(String path) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-shortest", path);
    }

    /** ffprobe's codec_type/codec_name/duration lines of a file. */
    static String probe(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name:format=duration", "-of", "default=nw=1", path).redirectErrorStream(true).start();
        String out = read(p);
        p.waitFor();
        return out;
    }

    static double duration(String probe) {
        for (String line : probe.split("\n")) {
            if (line.startsWith("duration=")) return Double.parseDouble(line.substring(9));
        }
        return -1;
    }

    private static String read(Process p) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String s; (s = r.readLine()) != null; ) sb.append(s).append('\n');
        return sb.toString();
    }

    /** The host's media store: accepts the rows the app adds and removes for its outputs. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        static final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            rows.add(values.getAsString("_data"));
            return android.net.Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return rows.remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void mediaStore() {
        MediaStoreProvider.rows.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        assertTrue("clickable view", v != null);
        v.performClick();
        idle();
    }

    /** Idles the main looper until the condition holds (ffmpeg runs on its own threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The first shown view under root showing exactly this text (hidden pages are skipped). */
    static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static androidx.recyclerview.widget.RecyclerView findRecycler(View root) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** In the latest list dialog (chooser or choices), clicks the entry with this label. */
    static void pickItem(String label) {
        ListView list = latestDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /**
     * Plays the system's part for VideoDealService: creates it, as a bind with BIND_AUTO_CREATE
     * would, and lets bindService calls reach it; starts are then delivered with deliverNextStart.
     */
    static VideoDealService runningService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideoDealService.class);
        VideoDealService service = Robolectric.buildService(VideoDealService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(intent));
        return service;
    }

    /** The next start request that carries a job (bindService requests are recorded too: skipped). */
    static Intent takeJobStart() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.hasExtra("key_videoinfo")) return intent;
        }
        return null;
    }

    /** Waits for the app to ask for a job start and returns that request. */
    static Intent awaitJobStart() throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("a job start", () -> (found[0] = takeJobStart()) != null);
        return found[0];
    }

    /** Delivers the next requested job start to the running service, as the system does. */
    static void deliverNextStart(VideoDealService service) {
        Intent intent = takeJobStart();
        assertTrue("a job start was requested", intent != null);
        service.onStartCommand(intent, 0, 2);
    }
}
