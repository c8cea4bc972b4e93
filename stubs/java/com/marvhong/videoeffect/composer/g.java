// Stand-in for marvhong videoeffect's Mp4Composer (obfuscated g): renders the filtered copy with ffmpeg -vf.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.filter.GlFilter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders by running an ffmpeg process on the filter's -vf chain, with hflip or vflip added when
 * set, rather than on the GPU as the library does. Progress comes from ffmpeg's merged log: the
 * first Duration line sets the total, and each later time= value gives time over total, capped at
 * 1. A run canceled by y() before ffmpeg exits reports nothing to the listener.
 */
public class g {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");

    public interface b_2 {
        void a(double progress);

        void onCompleted();

        void b(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private GlFilter filter;
    private boolean mute;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private b_2 listener;
    private volatile Process process;
    private volatile boolean canceled;

    public g(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /** fillMode: the output keeps the source size, so every mode renders the same here. */
    public g z(FillMode fillMode) {
        return this;
    }

    public g A(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public g H(boolean mute) {
        this.mute = mute;
        return this;
    }

    public g B(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public g C(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public g G(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** start: runs on its own thread; the listener is called from that thread. */
    public g I() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                compose();
            }
        }).start();
        return this;
    }

    /** cancel */
    public void y() {
        canceled = true;
        Process p = process;
        if (p != null) p.destroy();
    }

    private void compose() {
        String vf = filter == null ? "null" : filter.getFfmpegFilter();
        if (flipHorizontal) vf += ",hflip";
        if (flipVertical) vf += ",vflip";
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(srcPath);
        cmd.add("-vf");
        cmd.add(vf);
        if (mute) cmd.add("-an");
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add(destPath);
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            double total = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher d = DURATION.matcher(line);
                if (total <= 0 && d.find()) total = seconds(d);
                Matcher t = TIME.matcher(line);
                if (total > 0 && listener != null) {
                    while (t.find()) listener.a(Math.min(1.0, seconds(t) / total));
                }
            }
            int code = process.waitFor();
            if (canceled) return;
            if (listener == null) return;
            if (code == 0) {
                listener.a(1.0);
                listener.onCompleted();
            } else {
                listener.b(new RuntimeException("ffmpeg exited with " + code));
            }
        } catch (Exception e) {
            if (!canceled && listener != null) listener.b(e);
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
