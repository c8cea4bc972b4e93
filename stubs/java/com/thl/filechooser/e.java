// Stand-in for thl FileChooser (obfuscated e): a dialog that browses folders and returns the chosen file or folder path.
package com.thl.filechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Browses in a chain of AlertDialogs rather than in the library's own activity. Tapping a folder
 * or ".." opens a new dialog for it, and tapping a file hands its path to the listener. In folder
 * mode (type_folder or f(false)) only folders are listed, and OK returns the folder on screen.
 * Cancel just closes the dialog without calling the listener.
 */
public class e {
    /** Told the chosen path. */
    public interface a_2 {
        void a(String path);
    }

    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "flac", "ogg", "amr", "wma", "ape", "pcm", "opus");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "mov", "flv", "3gp", "ts", "wmv", "webm", "m4v", "mpg", "mpeg", "rmvb", "vob", "yuv", "h264");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final Activity activity;
    private final a_2 listener;
    private String currentPath;
    private String chooseType = "type_file";
    private boolean showFile = true;
    private int backIconRes;

    public e(Activity activity, a_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Folder to start in. */
    public void e(String path) {
        currentPath = path;
    }

    /** "type_folder", "type_audio", "type_video", "type_image" or "type_file". */
    public void d(String type) {
        chooseType = type;
    }

    public void c(int iconRes) {
        backIconRes = iconRes;
    }

    public void f(boolean showFile) {
        this.showFile = showFile;
    }

    /** Opens the chooser. */
    public void b() {
        File dir = currentPath == null || currentPath.isEmpty() ? null : new File(currentPath);
        if (dir != null && dir.isFile()) dir = dir.getParentFile();
        if (dir == null || !dir.isDirectory()) dir = Environment.getExternalStorageDirectory();
        show(dir);
    }

    private boolean folderMode() {
        return "type_folder".equals(chooseType) || !showFile;
    }

    private boolean accepts(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        String ext = n.lastIndexOf('.') >= 0 ? n.substring(n.lastIndexOf('.') + 1) : "";
        if ("type_audio".equals(chooseType)) return AUDIO.contains(ext);
        if ("type_video".equals(chooseType)) return VIDEO.contains(ext);
        if ("type_image".equals(chooseType)) return IMAGE.contains(ext);
        return true;
    }

    /** Lists ".." then the folders ("name/") then the matching files, sorted by name. */
    private void show(final File dir) {
        final List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                if (f.isDirectory()) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                }
            }
            if (!folderMode()) {
                for (File f : list) {
                    if (f.isFile() && accepts(f)) {
                        entries.add(f);
                        names.add(f.getName());
                    }
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File f = entries.get(which);
                        if (f.isDirectory()) {
                            show(f);
                        } else {
                            listener.a(f.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (backIconRes != 0) builder.setIcon(backIconRes);
        if (folderMode()) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.a(dir.getAbsolutePath());
                }
            });
        }
        builder.show();
    }
}
