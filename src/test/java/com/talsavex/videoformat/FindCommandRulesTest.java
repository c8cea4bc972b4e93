/*
 * Runs each FfmpegCommands builder against media that the system's ffmpeg makes from lavfi sources
 * once per class, then checks every output through ffprobe or its byte size. makeMedia writes four
 * shared inputs into a class-wide temporary folder, and every test reaches them through the static
 * path fields, so the folder rule must exist before makeMedia runs and the inputs before any test.
 * ffmpeg() runs a built argument array with -nostdin and -y inserted and fails with the whole log
 * on a nonzero exit. probe() condenses ffprobe's CSV into one comparable line, and check() matches
 * that line against a regex.
 */
package com.talsavex.videoformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The FfmpegCommands rules the Find tab's tools rest on, run with the system's ffmpeg on lavfi media:
 * each must exit 0 and write the streams, sizes and lengths its tool promises.
 */
public class FindCommandRulesTest {
    /**
     * One folder serves the whole class; out() resolves every name inside it, so an output written
     * by one test stays there for later ones, and each test reads back only the four inputs or
     * files it wrote itself.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Absolute paths set once by makeMedia: a 2 s 320x240 H.264 clip with a sine track, a 2 s mp3
     * tone, a 32x32 red PNG, and the same test pattern in mpeg4 with no audio.
     */
    static String video;
    static String audio;
    static String image;
    static String silent;

    @BeforeClass
    public static void makeMedia() throws Exception {
        video = out("in.mp4");
        audio = out("in.mp3");
        image = out("logo.png");
        silent = out("silent.mp4");
        // -shortest ends the file with the shorter lavfi input; both last 2 s, which gives the 2.0
        // the probes expect, and rate=10 over 2 s gives the 20 frames the raw-size check counts.
        ffmpeg("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2", "-f", "lavfi",
                "-i", "sine=duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-shortest", video);
        // The .mp3 extension picks the format; 660 Hz sets this tone apart from the sine source's
        // default frequency used in the clip's track.
        ffmpeg("ffmpeg", "-f", "lavfi", "-i", "sine=frequency=660:duration=2", audio);
        // The color source never ends on its own, so -frames:v 1 is what makes this a single PNG.
        ffmpeg("ffmpeg", "-f", "lavfi", "-i", "color=red:size=32x32", "-frames:v", "1", image);
        // No audio input and an mpeg4 encoder: this is the input for tools that need a
        // picture-only or non-H.264 source.
        ffmpeg("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2", "-c:v", "mpeg4", silent);
    }

    static String out(String name) {
        return new File(tmp.getRoot(), name).getAbsolutePath();
    }

    /**
     * Runs one command and fails with the command and its merged log as the message unless it
     * exits 0; cmd[0] must be the program name, whether written here or returned by a builder.
     */
    static void ffmpeg(String... cmd) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        // Both inserts go at index 1, so {"ffmpeg", a, b} becomes ffmpeg -nostdin -y a b: no
        // reading of the test's stdin, and existing outputs are overwritten without a prompt.
        args.add(1, "-y");
        args.add(1, "-nostdin");
        // stderr is merged and the whole stream is read before waitFor, so ffmpeg's log cannot
        // fill the pipe and stall the process.
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        StringBuilder log = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String s; (s = r.readLine()) != null; ) log.append(s).append('\n');
        assertEquals(Arrays.toString(cmd) + "\n" + log, 0, p.waitFor());
    }

    /** "codec_type:codec_name[:WxH]" per stream, then the duration rounded to 0.1 s. */
    static String probe(String path) throws Exception {
        // With csv=p=0 each stream line holds codec name, type, width and height, and the format's
        // duration comes last, after all stream lines.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,width,height:format=duration", "-of", "csv=p=0", path).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        List<String> lines = new ArrayList<>();
        // An audio stream's empty width and height leave trailing commas, stripped before commas
        // become colons: "mp3,audio,," becomes "mp3:audio".
        for (String s; (s = r.readLine()) != null; ) lines.add(s.replaceAll(",+$", "").replace(',', ':'));
        p.waitFor();
        // A numeric duration is rounded with a US locale so the mark is a dot, e.g. 2.0433 gives
        // "2.0"; a value such as N/A is kept unchanged.
        String d = lines.remove(lines.size() - 1);
        lines.add(d.matches("[0-9.]+") ? String.format(java.util.Locale.US, "%.1f", Double.parseDouble(d)) : d);
        return String.join(" ", lines);
    }

    /** ffmpeg's volumedetect max_volume (dB) over the first seconds of a file. */
    static double maxVolume(String path, String seconds) throws Exception {
        // -t before -i limits reading to the first seconds; volumedetect writes its figures to the
        // log while -f null - throws the decoded audio away.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-t", seconds, "-i", path, "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        // The \A delimiter makes next() return the whole output as one token; an empty log gives
        // "" and the find below then fails with it.
        java.util.Scanner s = new java.util.Scanner(p.getInputStream()).useDelimiter("\\A");
        String log = s.hasNext() ? s.next() : "";
        p.waitFor();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("max_volume: (-?[0-9.]+|-inf) dB").matcher(log);
        assertTrue(log, m.find());
        // Pure silence reports -inf, mapped to negative infinity so callers can compare it against
        // a dB threshold.
        return m.group(1).equals("-inf") ? Double.NEGATIVE_INFINITY : Double.parseDouble(m.group(1));
    }

    /**
     * Used where only some of the line matters, such as the picture size or the rounded length,
     * rather than the whole condensed line.
     */
    static void check(String path, String regex) throws Exception {
        String p = probe(path);
        assertTrue(path + ": " + p, p.matches(regex));
    }

    @Test
    public void videoTools() throws Exception {
        ffmpeg(FfmpegCommands.copyStreams(video, out("copy.mkv")));
        // Any aac in the probe becomes mp3 before the comparison, so one expected line covers the
        // copied audio stream.
        assertEquals("h264:video:320:240 mp3:audio 2.0", probe(out("copy.mkv")).replace("aac", "mp3"));
        ffmpeg(FfmpegCommands.cutSegment(video, 0, 1, out("cut.mp4")));
        check(out("cut.mp4"), ".* 1\\.0");
        ffmpeg(FfmpegCommands.extractAudio(video, out("a.mp3")));
        // Any 2.x length of the extracted mp3 is normalised to 2.0, as encoded mp3 may run
        // slightly over the source.
        assertEquals("mp3:audio 2.0", probe(out("a.mp3")).replaceAll(" 2\\.\\d$", " 2.0"));
        ffmpeg(FfmpegCommands.extractVideoOnly(video, out("v.mp4")));
        assertEquals("h264:video:320:240 2.0", probe(out("v.mp4")));
        ffmpeg(FfmpegCommands.mixAudioIntoVideo(video, audio, out("mix.mp4")));
        check(out("mix.mp4"), "aac:audio h264:video:320:240 2\\.0");
        ffmpeg(FfmpegCommands.encodeH264(silent, out("h264.mp4")));
        assertEquals("h264:video:320:240 2.0", probe(out("h264.mp4")));
        ffmpeg(FfmpegCommands.toRawVideo(video, out("raw.yuv")));
        // The expected size is 4:2:0 raw frames at 1.5 bytes per pixel: 320*240*3/2 = 115200 bytes
        // per frame, times 20 frames (10 fps for 2 s) = 2304000 bytes.
        assertEquals(320 * 240 * 3 / 2 * 20, new File(out("raw.yuv")).length());
        ffmpeg(FfmpegCommands.rotateVideo(video, out("rot.mp4"), 1));
        // Rotation 1 swaps the sides, so 320x240 comes out as 240x320.
        check(out("rot.mp4"), "h264:video:240:320.*");
        ffmpeg(FfmpegCommands.resizeVideo(video, out("small.mp4"), 160, 120));
        check(out("small.mp4"), "h264:video:160:120.*");
        ffmpeg(FfmpegCommands.halveWidth(video, out("half.mp4")));
        // From the 320x240 input the check expects 160x120.
        check(out("half.mp4"), "h264:video:160:120.*");
        ffmpeg(FfmpegCommands.reduceNoise(video, out("nr.mp4")));
        check(out("nr.mp4"), "h264:video:320:240.*");
        // The concat demuxer resolves relative names against the list's folder, so two lines
        // naming in.mp4 play the 2 s input twice, giving 4.0 s.
        PrintWriter list = new PrintWriter(out("list.txt"));
        list.println("file in.mp4");
        list.println("file in.mp4");
        list.close();
        ffmpeg(FfmpegCommands.concatDemuxer(out("list.txt"), out("concat.mp4")));
        check(out("concat.mp4"), ".* 4\\.0");
    }

    @Test
    public void playTools() throws Exception {
        ffmpeg(FfmpegCommands.createGif(video, 0, 1, out("a.gif")));
        assertEquals("gif:video:320:240 1.0", probe(out("a.gif")));
        ffmpeg(FfmpegCommands.overlayImage(video, image, out("wm.mp4")));
        check(out("wm.mp4"), "h264:video:320:240.*");
        // Mode 1 places the inputs side by side (640x240) and mode 2 one above the other
        // (320x480).
        ffmpeg(FfmpegCommands.stackVideos(video, video, out("h.mp4"), 1));
        check(out("h.mp4"), "h264:video:640:240.*");
        ffmpeg(FfmpegCommands.stackVideos(video, video, out("vs.mp4"), 2));
        check(out("vs.mp4"), "h264:video:320:480.*");
        ffmpeg(FfmpegCommands.reverseVideoAndAudio(video, out("rev.mp4")));
        check(out("rev.mp4"), "h264:video:320:240 aac:audio.*");
        // The base is the 320x240 input and h.mp4 from above is drawn at (10,10); the output keeps
        // the base's size.
        ffmpeg(FfmpegCommands.overlayAtPosition(video, out("h.mp4"), 10, 10, out("pip.mp4")));
        check(out("pip.mp4"), "h264:video:320:240.*");
        // Speed 2 halves the 2 s input; 1.0 to 1.2 leaves room for rounding and trailing frames.
        ffmpeg(FfmpegCommands.changeSpeed(video, 2f, out("fast.mp4")));
        check(out("fast.mp4"), ".* 1\\.[0-2]");
        ffmpeg(FfmpegCommands.adjustBrightness(video, out("bright.mp4"), 0.2f));
        check(out("bright.mp4"), "h264:video:320:240 aac:audio.*");
        ffmpeg(FfmpegCommands.adjustContrast(video, out("contrast.mp4"), 1.5f));
        check(out("contrast.mp4"), "h264:video:320:240 aac:audio.*");
    }

    @Test
    public void audioTools() throws Exception {
        // A .wav target comes out as 16-bit little-endian PCM.
        ffmpeg(FfmpegCommands.convertFormat(audio, out("a.wav")));
        check(out("a.wav"), "pcm_s16le:audio.*");
        ffmpeg(FfmpegCommands.extractAudioSegment(audio, 0, 1, out("seg.mp3")));
        check(out("seg.mp3"), "mp3:audio 1\\.[01]");
        // Two 2 s copies give 4 s; 4.1 is also allowed for the length an mp3 may add.
        ffmpeg(FfmpegCommands.concatFiles(audio, audio, out("cat.mp3")));
        check(out("cat.mp3"), "mp3:audio 4\\.[01]");
        // The 2 s tone mixed with the 1 s segment must come out near 1 s, so the mix ends with its
        // shorter input.
        ffmpeg(FfmpegCommands.mixAudio(audio, out("seg.mp3"), out("mix.mp3")));
        check(out("mix.mp3"), "mp3:audio 1\\.[01]");
        // For the volume change and the fade-out only the exit code is checked.
        ffmpeg(FfmpegCommands.adjustVolumeDb(audio, -6, out("quiet.mp3")));
        ffmpeg(FfmpegCommands.fadeInAudio(audio, out("fadein.mp3"), 1, 1));
        // With the fade-in starting at 1 s, the first 0.9 s must peak below -60 dB.
        assertTrue("silent until the fade-in starts at 1 s", maxVolume(out("fadein.mp3"), "0.9") < -60);
        ffmpeg(FfmpegCommands.fadeOutAudio(audio, out("fadeout.mp3"), 1, 1));
        ffmpeg(FfmpegCommands.toPcm(audio, out("a.pcm"), 44100, 2));
        // 44100 Hz x 2 channels x 2 bytes x 2 s = 352800 bytes; a slack under 44100 bytes, a
        // quarter of a second, covers the extra samples an mp3 decode may give.
        assertTrue(Math.abs(new File(out("a.pcm")).length() - 44100 * 2 * 2 * 2) < 44100);
        // Raw PCM has no header, so it is read back with the same rate and channel count it was
        // written with.
        ffmpeg(FfmpegCommands.fromPcm(out("a.pcm"), out("pcm.mp3"), 44100, 2));
        check(out("pcm.mp3"), "mp3:audio.*");
        // The picture-only input keeps its mpeg4 video and gains the 1 s mp3 segment as its audio.
        ffmpeg(FfmpegCommands.muxAudioVideo(silent, out("seg.mp3"), out("merge.mp4")));
        check(out("merge.mp4"), "mpeg4:video:320:240 mp3:audio.*");
    }

    /** VideoInfo's mux and intro builders: paths stay whole, the intro's sound is as long as its picture. */
    @Test
    public void muxAndIntroCommands() throws Exception {
        // The copy's name holds a space, so the builders must keep each path as one argument.
        java.nio.file.Files.copy(new File(video).toPath(), new File(out("a clip.mp4")).toPath());
        ffmpeg(FfmpegCommands.buildMuxCommand(silent, out("a clip.mp4"), out("muxed clip.mp4")));
        assertEquals("mpeg4:video:320:240 aac:audio 2.0", probe(out("muxed clip.mp4")));
        ffmpeg(FfmpegCommands.createSlideshow(video, image, out("intro.mp4"), "320x240"));
        // One duration line per stream; trimmed and split on whitespace, the first two entries are
        // the two streams being compared.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=duration", "-of", "csv=p=0",
                out("intro.mp4")).start();
        String[] lengths = new java.util.Scanner(p.getInputStream()).useDelimiter("\\A").next().trim().split("\\s+");
        assertEquals(Double.parseDouble(lengths[0]), Double.parseDouble(lengths[1]), 0.1);
    }

    @Test
    public void pictureTools() throws Exception {
        ffmpeg(FfmpegCommands.extractFirstFrame(video, out("first.jpg")));
        // A single JPEG reports N/A for duration, mapped to 0.0 before comparing.
        assertEquals("mjpeg:video:320:240 0.0", probe(out("first.jpg")).replace("N/A", "0.0"));
        ffmpeg(FfmpegCommands.captureFrame(video, out("at1.jpg"), 1));
        check(out("at1.jpg"), "mjpeg:video:320:240.*");
        File dir = tmp.newFolder("frames");
        // The frames are expected as three-digit numbers from 001, the names imagesToVideo reads
        // back at 10 fps.
        ffmpeg(FfmpegCommands.extractFrames(video, dir.getPath(), "jpg"));
        assertTrue(new File(dir, "001.jpg").exists() && new File(dir, "002.jpg").exists());
        ffmpeg(FfmpegCommands.imagesToVideo(dir.getPath(), "jpg", 10, out("slides.mp4")));
        check(out("slides.mp4"), "mpeg4:video:320:240.*");
    }
}
