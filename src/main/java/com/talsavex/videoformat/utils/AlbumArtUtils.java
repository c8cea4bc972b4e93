/*
 * Reads songs from the media store and loads their cover bitmaps. getSongList queries seven
 * columns of external audio in the default sort order and builds one Song per row. getArtwork
 * opens the album art URI, or the song's own art URI when albumId is negative, and decodes it.
 * When requested, it falls back to a bundled icon.
 */
package com.talsavex.videoformat.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's audio files and their album art from the media store.
 */
public class AlbumArtUtils {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static List<Song> getSongList(Context context) {
        List<Song> songs = new ArrayList<>();
        // The column order fixes the cursor indexes used below: 0 id, 1 album id, 2 title, 3
        // artist, 4 size, 5 path, 6 duration.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(5);
            // Rows without a file path are skipped, so the list can be shorter than the cursor.
            if (path == null) {
                continue;
            }
            songs.add(new Song(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                    cursor.getLong(4), path, cursor.getLong(6)));
        }
        cursor.close();
        return songs;
    }

    /**
     * The album's art, else the art stored with the song; null (or the music icon when allowDefault)
     * if there is none. small decodes at a quarter of the size.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel on each side, so 1000x1000 art decodes to
        // 250x250.
        options.inSampleSize = small ? 4 : 1;
        // Only a negative albumId switches to the per-song URI; album id 0 still uses the album
        // art URI.
        Uri uri = albumId >= 0 ? ContentUris.withAppendedId(ALBUM_ART_URI, albumId)
                : Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
        Bitmap bitmap = null;
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null && allowDefault) {
            // Uses the same options, so small shrinks the fallback icon as well.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_music, options);
        }
        return bitmap;
    }
}
