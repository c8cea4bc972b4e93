/*
 * Static file helpers: byte-for-byte copying, and path building in a "VideoFactory" folder on
 * external storage, in external cache subfolders and in the DCIM folder. It also generates
 * timestamped video names, converts bytes to megabytes and copies text to the clipboard. Each path
 * builder creates its directory with mkdirs when missing, ignores whether that worked, and returns
 * the directory with the file name appended.
 */
package com.talsavex.videoformat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtils {
    /**
     * Returns false when the source does not exist or when any exception occurs. Otherwise it
     * copies in 1444-byte chunks into targetPath, replacing its content, and prints the running
     * byte total after each chunk. Both streams are closed by try-with-resources before true is
     * returned.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        try {
            File oldFile = new File(sourcePath);
            if (oldFile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(sourcePath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(targetPath)) {
                    byte[] buffer = new byte[1444];
                    int byteSum = 0;
                    int byteRead;
                    while ( (byteRead = inStream.read(buffer)) != -1) {
                        byteSum += byteRead; //字节数 文件大小
                        System.out.println(byteSum);
                        fs.write(buffer, 0, byteRead);
                    }
                }
                return true;
            }
        }  catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;

    }

    public static String getAppDir() {
        // The returned path has no trailing separator, unlike the directory part built in
        // getAppFilePath.
        String appDir = Environment.getExternalStorageDirectory() + File.separator + "VideoFactory";
        File dirFile = new File(appDir);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        return appDir;
    }

    /**
     * Appends a random number from 1 to 99 to the date pattern. Digits are not pattern letters, so
     * SimpleDateFormat copies them literally after month, day, hour, minute, second and
     * millisecond. The name has no year and no extension: "VIDEO_", then 13 digits, then the
     * random number, such as "7".
     */
    public static String generateVideoName(){
        Date date = new Date(System.currentTimeMillis());
        StringBuffer buffer = new StringBuffer();
        buffer.append("MMddHHmmssSSS");
        buffer.append((new Random().nextInt(99)+1));

        SimpleDateFormat format = new SimpleDateFormat(buffer.toString());

        return "VIDEO_" + format.format(date);
    }

    public static String getAppFilePath(String fileName){
        String appDir = Environment.getExternalStorageDirectory() + File.separator + "VideoFactory" + File.separator;
        File dirFile = new File(appDir);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        return appDir + fileName;
    }

    /**
     * Gives the same result as getCacheFileInDir: a file path inside a named subfolder of the
     * external cache directory, which is created on demand.
     */
    public static String getExternalCacheFile(Context context, String type, String fileName) {
        String cachePath = context.getExternalCacheDir().getPath() + File.separator + type + File.separator;
        File dirFile = new File(cachePath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        return cachePath + fileName;
    }

    public static String getTempImagePath(Context context, String fileName) {
        return getCacheFileInDir(context, "tempimage", fileName);
    }

    public static String getCacheFileInDir(Context context, String dirName, String fileName) {
        String cachePath = context.getExternalCacheDir().getPath() + File.separator + dirName + File.separator;
        File dirFile = new File(cachePath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        return cachePath + fileName;
    }

    /**
     * Rounds half-up: 1572864 bytes give 1.5, and 1000000 bytes (0.9537 MB) give 0.95.
     */
    public static double bytesToMb(double bytes) {
        BigDecimal filesize = new BigDecimal(bytes/1024/1024);
        return filesize.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static void copyToClipboard(Context context, String info){
        //获取剪贴版
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入。
        //第二个参数是要复制到剪贴版的内容
        ClipData clip = ClipData.newPlainText("Label", info);

        //传入clipData对象.
        clipboard.setPrimaryClip(clip);

        com.mengpeng.mphelper.a_2.f("已将内容复制到剪贴板");

    }

    /**
     * Chooses DCIM/Camera/ for two manufacturers, matched case-insensitively, and DCIM/ for all
     * others. The path always ends with "/", so getDcimFilePath appends the file name directly.
     */
    public static String getDcimPath(){
        String dcimPath = "";
        String brand = com.blankj.utilcode.util.DeviceUtils.getManufacturer();
        if (brand.equalsIgnoreCase("xiaomi")) {
            dcimPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";

        } else if (brand.equalsIgnoreCase("Huawei")) {
            dcimPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        }else {
            dcimPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        }

        File dir = new File(dcimPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dcimPath;
    }

    public static String getDcimFilePath(String fileName){
        String dcimPath = getDcimPath();
        return dcimPath + fileName;
    }
}
