/*
 * Copies each input video to a numbered temp file, writes an ffmpeg concat list named input.txt
 * that names those copies, and later deletes the copies. createConcatList fills the static
 * tempPaths array and deleteTempFiles walks it, so deletion must follow a createConcatList call. A
 * later call replaces the array.
 */
package com.talsavex.videoformat.utils.ffmpeg;

import android.content.Context;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.MediaStoreHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ConcatListFiles {

    public static String[] tempPaths;

    public static String createConcatList(Context context, String... inputPaths) {
        File file = new File(context.getExternalCacheDir().getPath() + File.separator + "temp" + File.separator, "input.txt");
        if (!file.exists()) {
            try {
                tempPaths = new String[inputPaths.length];
                //先将要合并的视频复制到本地，然后再合并好删除本地
                for (int i = 0; i < inputPaths.length; i++) {
                    tempPaths[i] = FileUtils.getExternalCacheFile(context, "temp", "tempname" + i + ".mp4");
                    //复制要合并的文件到指定目录
                    FileUtils.copyFile(inputPaths[i], tempPaths[i]);
                }
                String listText = "";
                for (String path : tempPaths) {
                    // Each copy adds one line with its bare name, such as "file tempname0.mp4\n",
                    // so the list has one line per input, in input order.
                    listText = listText + "file " + getFileName(path) + "\n";
                }
                file.createNewFile();
                RandomAccessFile accessFile = new RandomAccessFile(file,"rwd");
                // The file was just created empty, so seeking to its length starts the write at
                // offset 0.
                accessFile.seek(file.length());
                accessFile.write(listText.getBytes());

                accessFile.close();

                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            // An existing list is removed and the method calls itself, so the list is always
            // written fresh from the current inputs.
            file.delete();
            return createConcatList(context,inputPaths);
        }

    }

    public static boolean deleteTempFiles() {
        for (String path : tempPaths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            //删除媒体库数据
            MediaStoreHelper.removeFromMediaStore(App.getInstance(), path);
        }
        return false;
    }

    public static String getFileName(String inputPath) {
        // Keeps everything after the last separator, so "/x/temp/tempname1.mp4" gives
        // "tempname1.mp4". With no separator the whole string comes back.
        return inputPath.substring(inputPath.lastIndexOf(File.separator) + 1);
    }
}
