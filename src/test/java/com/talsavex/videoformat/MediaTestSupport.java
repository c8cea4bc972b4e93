/*
 * Helps the Robolectric tests of the media pages by running ffmpeg and ffprobe as outside
 * processes to make and inspect real media files, and by driving the main looper. It also builds
 * and tracks ContentActivity pages, finds list rows, and answers media-store queries from rows the
 * tests add. State shared across tests lives in static lists: AUDIO and FILES hold provider rows
 * and OPENED holds every page from open(). Call setUpMediaStore() before a test adds rows. Call
 * closeAll() after any test that used open(), so no page outlives its test.
 */
package com.talsavex.videoformat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.mvp.activity.ContentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the media page tests: ffmpeg, waiting, page intents, the host's media store. */
final class MediaTestSupport {
    private MediaTestSupport() {
    }

    /** The host's media store: audio rows and file rows the tests put in. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each row must give the seven audio columns in query()'s order: _id, album_id, title,
         * artist, _size, _data, duration. MatrixCursor.addRow rejects a row of any other length.
         * The list is static, so its rows stay until setUpMediaStore() clears them.
         */
        static final List<Object[]> AUDIO = new ArrayList<>();
        /**
         * Each row gives the four file columns in order: _data, _size, date_modified,
         * _display_name.
         */
        static final List<Object[]> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to load, so reporting success at once is enough.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean audio = uri.getPath().contains("/audio/");
            String[] columns = audio ? new String[]{"_id", "album_id", "title", "artist", "_size", "_data", "duration"}
                    : new String[]{"_data", "_size", "date_modified", "_display_name"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : audio ? AUDIO : FILES) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given, and insert, delete and update change nothing, so rows only
            // ever enter through the static lists.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void setUpMediaStore() {
        // Clearing before registering keeps rows from an earlier test out of this one.
        MediaProvider.AUDIO.clear();
        MediaProvider.FILES.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    static void ffmpeg(String... args) throws Exception {
        // "-v error" limits ffmpeg's output to errors, and "-y" overwrites an existing output file
        // instead of prompting.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        // Stderr is merged into stdout so read() drains a single stream. Draining it before
        // waitFor() keeps ffmpeg from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = read(process);
        // The assertion message carries whatever ffmpeg printed, so a failing command shows its
        // error.
        assertTrue("ffmpeg failed: " + out, process.waitFor() == 0);
    }

    /** ffprobe's stream/format entries of a file, as key=value lines. */
    static String probe(String path) throws Exception {
        // With "-of default=nw=1" each requested entry prints as a bare key=value line, such as
        // codec_type=audio, channels=1 or duration=1.000000. The exit code is not checked, so
        // error text is returned like any other output.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,channels:format=duration", "-of", "default=nw=1", path).redirectErrorStream(true).start();
        String out = read(process);
        process.waitFor();
        return out;
    }

    /**
     * Parses the first "duration=" line after its 9-character prefix: "duration=2.000000" gives
     * 2.0. Returns -1 when no such line exists. A non-numeric value such as N/A throws
     * NumberFormatException.
     */
    static double duration(String probe) {
        for (String line : probe.split("\n")) {
            if (line.startsWith("duration=")) {
                return Double.parseDouble(line.substring(9));
            }
        }
        return -1;
    }

    /**
     * Reads until the process closes its output, appending '\n' after every line including the
     * last. It uses the platform default charset.
     */
    private static String read(Process process) throws Exception {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most timeoutMs. */
    static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each pass idles the main looper before checking the
        // condition, then sleeps 50 ms so background threads can make progress. A timeout of zero
        // or less never checks the condition and fails at once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The "key_fragment" extra chooses which page ContentActivity shows.
     */
    static Intent page(int page) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", page);
    }

    /**
     * Holds every controller from open() until closeAll() empties it.
     */
    private static final List<ActivityController<ContentActivity>> OPENED = new ArrayList<>();

    static ActivityController<ContentActivity> open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The idle() that
        // follows runs work those steps posted.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        OPENED.add(controller);
        idle();
        return controller;
    }

    /** Destroys the pages a test opened, so none stays subscribed to the next test's events. */
    static void closeAll() {
        // Each controller is attempted even if an earlier one threw, and the list is emptied
        // afterwards.
        for (ActivityController<ContentActivity> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the page itself
            }
        }
        OPENED.clear();
    }

    static void click(View view) {
        // Idling after the click runs anything the click posted, before the caller asserts.
        view.performClick();
        idle();
    }

    /**
     * Depth-first search that checks root itself first, then children in index order, returning
     * the first RecyclerView found or null.
     */
    static RecyclerView findRecycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at position of the list in root (laid out first). */
    static View row(View root, int position) {
        // The list is measured and laid out at an exact 1080x1920 px so rows get bound to view
        // holders. A position whose row does not fit in that area has no holder, and reading
        // itemView from it throws NullPointerException.
        RecyclerView recyclerView = findRecycler(root);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(View root) {
        // Counts the adapter's items, not laid-out rows, so rows off screen are included.
        return findRecycler(root).getAdapter().getItemCount();
    }

    static File dir(String path) {
        File dir = new File(path);
        // The mkdirs() result is ignored, so an existing directory is fine and the File is
        // returned either way.
        dir.mkdirs();
        return dir;
    }
}
