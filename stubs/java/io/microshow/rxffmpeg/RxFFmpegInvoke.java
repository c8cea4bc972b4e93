// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs the system's ffmpeg/ffprobe binaries through ProcessBuilder.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

/**
 * Unlike the library, which runs its own bundled FFmpeg build in-process through native calls,
 * this stub starts the ffmpeg and ffprobe programs installed on the system, so every command and
 * probe depends on those binaries being on the path.
 */
public class RxFFmpegInvoke {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private final List<Process> running = new ArrayList<>();
    private final List<Process> exited = new ArrayList<>();
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs the command (its first element stands for the program) on an io thread; events arrive on
     * the main thread: progress, then finish, or cancel after exit(), or an error with ffmpeg's last
     * message.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
                run(command, emitter);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        args.set(0, "ffmpeg");
        args.add(1, "-nostdin");
        if (debug) System.out.println("ffmpeg: " + args);
        ProcessBuilder pb = new ProcessBuilder(args);
        pb.redirectInput(new File("/dev/null"));
        pb.redirectOutput(new File("/dev/null"));
        final Process process = pb.start();
        synchronized (running) {
            running.add(process);
        }
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                process.destroy();
            }
        });
        double durationSec = -1;
        String lastLine = "";
        InputStream err = process.getErrorStream();
        byte[] buf = new byte[4096];
        int n;
        java.io.ByteArrayOutputStream lineBytes = new java.io.ByteArrayOutputStream();
        // Progress here comes from parsing the time= lines that ffmpeg prints on stderr against
        // the first Duration line, not from the library's native progress callbacks; when no
        // duration is found the percentage stays 0.
        while ((n = readQuietly(err, buf)) > 0) {
            for (int i = 0; i < n; i++) {
                byte b = buf[i];
                if (b != '\r' && b != '\n') {
                    lineBytes.write(b);
                    continue;
                }
                String s = new String(lineBytes.toByteArray(), StandardCharsets.UTF_8).trim();
                lineBytes.reset();
                if (s.isEmpty()) continue;
                lastLine = s;
                if (debug) System.out.println(s);
                Matcher d = DURATION.matcher(s);
                if (durationSec < 0 && d.find()) {
                    durationSec = seconds(d);
                }
                Matcher t = TIME.matcher(s);
                if (t.find()) {
                    double time = seconds(t);
                    int pct = durationSec > 0 ? (int) Math.min(100, time * 100 / durationSec) : 0;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, pct, (long) (time * 1000000)));
                }
            }
        }
        int code = process.waitFor();
        boolean cancelled;
        synchronized (running) {
            running.remove(process);
            cancelled = exited.remove(process);
        }
        if (cancelled) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
            emitter.onComplete();
        } else if (code == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException(lastLine));
        }
    }

    /** A read that ends (-1) when exit() has closed the stream under it. */
    private static int readQuietly(InputStream in, byte[] buf) {
        try {
            return in.read(buf);
        } catch (IOException e) {
            return -1;
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /** Ends every running command; their subscribers get onCancel. */
    public void exit() {
        // This stub ends commands by destroying their child processes, where the library stops its
        // in-process FFmpeg run.
        synchronized (running) {
            for (Process p : running) {
                exited.add(p);
                p.destroy();
            }
        }
    }

    /**
     * Describes a media file with ffprobe as "key=value;" pairs (duration in ms, first video and
     * audio stream prefixed videostream_/audiostream_), or "Could not open file." when it can't.
     */
    public String getMediaInfo(String path) {
        Map<String, String> format = new LinkedHashMap<>();
        Map<String, String> video = null;
        Map<String, String> audio = null;
        try {
            // The summary in this stub is assembled from ffprobe's output, not from the library's
            // native media probe.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_format", "-show_streams", path)
                    .redirectInput(new File("/dev/null")).redirectErrorStream(false).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            Map<String, String> section = null;
            String s;
            while ((s = r.readLine()) != null) {
                if (s.equals("[STREAM]")) {
                    section = new LinkedHashMap<>();
                } else if (s.equals("[FORMAT]")) {
                    section = format;
                } else if (s.startsWith("[/")) {
                    if (section != null && "video".equals(section.get("codec_type")) && video == null) video = section;
                    if (section != null && "audio".equals(section.get("codec_type")) && audio == null) audio = section;
                    section = null;
                } else if (section != null && s.indexOf('=') > 0) {
                    section.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
                }
            }
            if (p.waitFor() != 0 || format.isEmpty()) {
                return "Could not open file.";
            }
        } catch (Exception e) {
            return "Could not open file.";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("filename=").append(path).append(';');
        sb.append("nb_streams=").append(format.get("nb_streams")).append(';');
        sb.append("format_name=").append(format.get("format_name")).append(';');
        if (isNumber(format.get("duration"))) {
            sb.append("duration=").append(Math.round(Double.parseDouble(format.get("duration")) * 1000)).append("ms;");
        }
        if (isNumber(format.get("bit_rate"))) sb.append("bit_rate=").append(format.get("bit_rate")).append(';');
        if (video != null) {
            sb.append("videostream_avcodocname=").append(video.get("codec_name")).append(';');
            sb.append("videostream_codecpar_width=").append(video.get("width")).append(';');
            sb.append("videostream_codecpar_height=").append(video.get("height")).append(';');
            sb.append("videostream_r_frame_rate=").append(rate(video.get("r_frame_rate"))).append(';');
        }
        if (audio != null) {
            sb.append("audiostream_avcodocname=").append(audio.get("codec_name")).append(';');
            sb.append("audiostream_codecpar_sample_rate=").append(audio.get("sample_rate")).append(';');
            sb.append("audiostream_codecpar_channels=").append(audio.get("channels")).append(';');
        }
        return sb.toString();
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    /** "25/1" becomes "25", "30000/1001" becomes "29.97". */
    private static String rate(String r) {
        try {
            String[] p = r.split("/");
            double v = Double.parseDouble(p[0]) / Double.parseDouble(p[1]);
            return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.2f", v);
        } catch (Exception e) {
            return r;
        }
    }
}
