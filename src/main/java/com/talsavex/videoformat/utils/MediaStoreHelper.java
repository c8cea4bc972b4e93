/*
 * Registers video files with the Android MediaStore and removes them again, keyed by the file's
 * absolute path in the DATA column. insertVideo checks that the file exists and normalizes the
 * timestamp. It then takes the base columns from buildValues, adds optional metadata and a MIME
 * type guessed from the file ending, and inserts the row into the external video collection.
 * removeFromMediaStore deletes by the same path column, so the path given there must match the one
 * stored at insertion.
 */
package com.talsavex.videoformat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreHelper {
    private static boolean fileExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    public static void removeFromMediaStore(Context context, String filename) {
        // Deletes every external video row whose DATA path equals filename exactly; a relative or
        // differently spelled path matches nothing.
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{filename});
    }

    /**
     * Any zero or negative time is replaced with the current time in seconds.
     */
    private static long orCurrentTime(long modifiedTime) {
        if (modifiedTime <= 0) {
            modifiedTime = System.currentTimeMillis() / 1000;
        }
        return modifiedTime;
    }

    private static String mimeType(String filename) {
        // Only the ending is tested and no dot is required, so "clip.MP4" matches after
        // lowercasing; any ending other than 3gp gives video/mp4.
        filename = filename.toLowerCase();

        if (filename.endsWith("mp4") || filename.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (filename.endsWith("3gp")){
            return "video/3gp";
        }else{
            return "video/mp4";
        }
    }

    private static ContentValues buildValues(String filename, long modifiedTime) {
        ContentValues values = new ContentValues();
        File videoFile = new File(filename);
        // A time that is already positive passes through unchanged, so insertVideo's
        // already-normalized value is not altered here.
        long modificationTimeInSeconds = orCurrentTime(modifiedTime);
        values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, modificationTimeInSeconds);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, modificationTimeInSeconds);
        values.put(MediaStore.Video.VideoColumns.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.SIZE, videoFile.length());
        return values;
    }

    public static void insertVideo(Context context, String filename, long modifiedTime, int width, int height, long durationMs) {
        // A missing file is skipped silently: nothing is inserted and no error is raised.
        if (!fileExists(filename)) return;

        long modificationTimeInSeconds = orCurrentTime(modifiedTime);
        ContentValues values = buildValues(filename, modificationTimeInSeconds);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, modificationTimeInSeconds);
        if (durationMs > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        }
        // Width and height are written only above API 16 and only when positive; zero leaves those
        // columns unset, as a non-positive duration does.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mimeType(filename));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
