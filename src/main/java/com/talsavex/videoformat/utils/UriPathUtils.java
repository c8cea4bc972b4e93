package com.talsavex.videoformat.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns a file or storage-document uri into a file system path.
 */
public class UriPathUtils {

    /**
     * file: uris give their path; document and tree uris of the primary volume
     * ("primary:Android/data/...") give the path under external storage; others give null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String docId = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            docId = DocumentsContract.getDocumentId(uri);
        } else if (DocumentsContract.isTreeUri(uri)) {
            docId = DocumentsContract.getTreeDocumentId(uri);
        }
        if (docId == null) return null;
        String[] parts = docId.split(":", 2);
        if (!"primary".equalsIgnoreCase(parts[0])) return null;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return parts.length > 1 && !parts[1].isEmpty() ? root + File.separator + parts[1] : root;
    }
}
