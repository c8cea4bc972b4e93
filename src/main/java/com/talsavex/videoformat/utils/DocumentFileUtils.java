/*
 * Helpers for reaching files under Android/data through the Storage Access Framework and for
 * copying a DocumentFile's bytes into a regular File. Paths in "/storage/emulated/0/..." form are
 * translated in one of two ways: into a document URI under the Android/data tree, or into a walk
 * down the tree's children by name. isRestrictedPath tells callers when a path lies in another
 * app's Android/data folder on API 30 and above.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.talsavex.videoformat.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentFileUtils {
    public DocumentFileUtils() {
    }

    /**
     * Streams the document's content into desFile in 16 KB chunks, truncating any existing
     * content; both streams are closed in finally on every path. Returns false when the output
     * cannot be opened or an IOException occurs.
     */
    public static boolean copyToFile(DocumentFile sourceFile, File desFile) {
        Context context = App.getInstance().getApplicationContext().getApplicationContext();
        InputStream is = null;
        OutputStream os = null;

        boolean result;
        try {
            is = context.getContentResolver().openInputStream(sourceFile.getUri());
            os = openOutputStream(desFile);
            if (os == null) {
                return false;
            }
            byte[] buffer = new byte[16384];

            int length;
            while((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            com.blankj.utilcode.util.CloseUtils.closeIO(is);
            com.blankj.utilcode.util.CloseUtils.closeIO(os);
        }

        return result;
    }

    /**
     * Strips the trailing slash and the "/storage/emulated/0/" prefix, then encodes the remaining
     * slashes as %2F. For example, "/storage/emulated/0/Android/data/x/" becomes the document id
     * "primary%3AAndroid%2Fdata%2Fx" under the Android/data tree URI.
     */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String externalUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        path = path.replace("/storage/emulated/0/", "");
        path = path.replace("/", "%2F");
        externalUri = externalUri + "/document/primary%3A" + path;
        return DocumentFile.fromSingleUri(context, Uri.parse(externalUri));
    }

    public static DocumentFile getAndroidDataDocument(Context context, String path) {
        // substring(20) removes "/storage/emulated/0/", so
        // "/storage/emulated/0/Android/data/pkg/sub" splits into Android, data, pkg and sub. The
        // loop starts at index 2 because the root already is Android/data.
        String[] paths = path.substring(20).split("/");
        DocumentFile root = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root = DocumentFile.fromTreeUri(context, StorageUtils.buildTreeUri("primary:Android/data", true));
        }

        for(int i = 2; i < paths.length; ++i) {
            boolean found = false;
            DocumentFile[] files = root.listFiles();
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                DocumentFile file = files[index];
                if (file.getName().equals(paths[i])) {
                    root = file;
                    found = true;
                    break;
                }
            }

            // A missing segment makes the result null. A path with no segments past Android/data
            // returns the tree root itself.
            if (!found) {
                root = null;
                break;
            }
        }

        return root;
    }

    /**
     * Creates the file when absent and opens it for overwriting; any failure, such as a missing
     * parent directory, yields null.
     */
    public static OutputStream openOutputStream(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            return new FileOutputStream(file);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only above API 29, for paths inside Android/data that are not under this app's own
     * package folder.
     */
    public static boolean isRestrictedPath(String path) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && path.startsWith("/storage/emulated/0/Android/data/") && !path.startsWith("/storage/emulated/0/Android/data/com.talsavex.videoformat/");
    }
}
