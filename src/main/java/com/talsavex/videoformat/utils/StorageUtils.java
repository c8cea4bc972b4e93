package com.talsavex.videoformat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Access to other apps' folders (Android/data) through the storage access framework: the grant is a
 * persisted permission on the external storage provider's tree URI of a document id.
 */
public class StorageUtils {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * tree true gives the tree URI of docId; false its document URI.
     */
    public static Uri buildTreeUri(String docId, boolean tree) {
        return tree ? DocumentsContract.buildTreeDocumentUri(AUTHORITY, docId)
                : DocumentsContract.buildDocumentUri(AUTHORITY, docId);
    }

    public static boolean canAccessPath(Context context, String docId) {
        Uri treeUri = buildTreeUri(docId, true);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(treeUri) && permission.isReadPermission()) {
                return true;
            }
        }
        return false;
    }

    public static void persistUriPermission(Context context, Uri uri) {
        context.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Opens the system folder picker at docId; the chosen tree comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void requestFolderAccess(Activity activity, int requestCode, String docId) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, buildTreeUri(docId, false));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
