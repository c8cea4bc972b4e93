// Stand-in for ZlwAudioRecorder's RecordManager (obfuscated name a_2): records the microphone with AudioRecord into a file.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.a.b_2;
import com.zlw.main.recorderlib.recorder.a.c_2;
import com.zlw.main.recorderlib.recorder.a.e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mono 16-bit PCM at 16 kHz is read on one worker thread and appended to a temporary .pcm file; pause
 * ends a segment, resume appends the next, stop turns the take into the chosen format (WAV header in
 * Java, MP3 through the ffmpeg binary) and hands the file to the result listener on the main thread.
 */
public class a_2 {
    private static final int SAMPLE_RATE = 16000;
    private static a_2 instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private e stateListener;
    private b_2 dataListener;
    private c_2 resultListener;
    private volatile RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private volatile boolean running;
    private File pcmFile;
    private File resultFile;

    public static synchronized a_2 c() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * showLog is ignored here, while the library uses it to switch its logging on.
     */
    public void d(Application application, boolean showLog) {
        if (recordDir == null) {
            recordDir = application.getFilesDir().getAbsolutePath() + File.separator;
        }
    }

    public void a(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void b(String recordDir) {
        this.recordDir = recordDir;
    }

    public void i(e listener) {
        stateListener = listener;
    }

    public void g(b_2 listener) {
        dataListener = listener;
    }

    public void h(c_2 listener) {
        resultListener = listener;
    }

    public void j() {
        if (state != RecordHelper.RecordState.IDLE) {
            return;
        }
        new File(recordDir).mkdirs();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        resultFile = new File(recordDir, name + format.getExtension());
        pcmFile = new File(recordDir, name + ".tmp.pcm");
        pcmFile.delete();
        startSegment();
    }

    public void e() {
        if (state == RecordHelper.RecordState.RECORDING) {
            running = false;
            setState(RecordHelper.RecordState.PAUSE);
        }
    }

    public void f() {
        if (state == RecordHelper.RecordState.PAUSE) {
            startSegment();
        }
    }

    public void k() {
        if (state == RecordHelper.RecordState.IDLE) {
            return;
        }
        running = false;
        setState(RecordHelper.RecordState.STOP);
        final File pcm = pcmFile;
        final File out = resultFile;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String error = finish(pcm, out);
                pcm.delete();
                setState(RecordHelper.RecordState.FINISH);
                setState(RecordHelper.RecordState.IDLE);
                if (error != null) {
                    reportError(error);
                } else if (resultListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultListener.a(out);
                        }
                    });
                }
            }
        });
    }

    private void startSegment() {
        running = true;
        setState(RecordHelper.RecordState.RECORDING);
        final File pcm = pcmFile;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), 3200);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                byte[] buffer = new byte[size];
                try (FileOutputStream out = new FileOutputStream(pcm, true)) {
                    audioRecord.startRecording();
                    while (running) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            reportError("AudioRecord read error " + read);
                            break;
                        }
                        out.write(buffer, 0, read);
                        if (dataListener != null && read > 0) {
                            byte[] data = new byte[read];
                            System.arraycopy(buffer, 0, data, 0, read);
                            dataListener.a(data);
                        }
                    }
                    audioRecord.stop();
                } catch (IOException | IllegalStateException ex) {
                    reportError(ex.toString());
                } finally {
                    audioRecord.release();
                }
            }
        });
    }

    /**
     * Writes out from the raw take; returns an error text or null.
     */
    private String finish(File pcm, File out) {
        try {
            if (format == RecordConfig.RecordFormat.MP3) {
                Process process = new ProcessBuilder("ffmpeg", "-y", "-f", "s16le", "-ar", String.valueOf(SAMPLE_RATE),
                        "-ac", "1", "-i", pcm.getAbsolutePath(), "-c:a", "libmp3lame", out.getAbsolutePath())
                        .redirectErrorStream(true).start();
                byte[] log = new byte[4096];
                while (process.getInputStream().read(log) >= 0) {
                    // drained so ffmpeg never blocks on a full pipe
                }
                return process.waitFor() == 0 ? null : "mp3 encoding failed";
            }
            long dataLength = pcm.length();
            try (RandomAccessFile file = new RandomAccessFile(out, "rw");
                 java.io.FileInputStream in = new java.io.FileInputStream(pcm)) {
                file.setLength(0);
                if (format == RecordConfig.RecordFormat.WAV) {
                    file.write(wavHeader(dataLength));
                }
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    file.write(buffer, 0, read);
                }
            }
            return null;
        } catch (IOException | InterruptedException ex) {
            return ex.toString();
        }
    }

    private static byte[] wavHeader(long dataLength) {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataLength);
        return header.array();
    }

    private void setState(final RecordHelper.RecordState newState) {
        state = newState;
        if (stateListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.a(newState);
                }
            });
        }
    }

    private void reportError(final String error) {
        if (stateListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onError(error);
                }
            });
        }
    }
}
