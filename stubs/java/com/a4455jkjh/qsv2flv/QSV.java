// Stand-in for the qsv2flv iQiyi cache decoder (no served package): a plain stand-in that takes the cache's payload as the FLV stream.
package com.a4455jkjh.qsv2flv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QSV {
    private final String src;
    private final String dst;
    private InputStream in;

    public QSV(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public void init() {
        try {
            in = new FileInputStream(src);
        } catch (IOException e) {
            in = null;
        }
    }

    /** Size of the cache file in bytes; 0 if it could not be opened. */
    public long getInfo() {
        return in == null ? 0 : new File(src).length();
    }

    boolean convert() {
        if (in == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
        in = null;
    }
}
