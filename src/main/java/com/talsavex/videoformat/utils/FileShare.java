/*
 * Shares one file through the system chooser. It builds a URI for the file (a FileProvider content
 * URI on Android 7.0 and up, a plain file URI below that), sets the MIME type read from the file's
 * own media metadata, and starts an ACTION_SEND chooser.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileShare {
    private static String getMimeType(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String type = "*/*";
        if (url != null) {
            try {
                retriever.setDataSource(url);
                type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        return type;
    }

    /**
     * 分享文件
     */
    public static void shareFile(Context context, File imageUrl) {
        if (imageUrl != null && imageUrl.exists()) {
            Uri imageUri;
            //判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus .fileprovider.
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageUrl);
            } else {
                //如果在Android7.0以下,
                imageUri = Uri.fromFile(imageUrl);
            }

            //分享文件
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType(getMimeType(imageUrl.getAbsolutePath()));//此处可发送多种文件
            // Needed because the context passed in may not be an Activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这个读取权限
            context.startActivity(Intent.createChooser(shareIntent, "分享到:"));
        } else {
            // Reached when the file is null or does not exist; the message says the shared file
            // does not exist.
            com.maning.mndialoglibrary.b_2.b(context, "分享文件不存在");
        }

    }
}
