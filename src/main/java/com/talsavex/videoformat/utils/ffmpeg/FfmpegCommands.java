/*
 * Builds ffmpeg argument arrays for video and audio edits. Each method creates a fresh
 * RxFFmpegCommandList, appends tokens one per call in the order ffmpeg reads them, and returns
 * build(), so no state is shared and nothing is run or written here. Options placed before an -i
 * apply to that input and options after the last input apply to the output, which is why seek,
 * format and raw-stream settings sit where they do. Numbers become text through string
 * concatenation, so a float 2 is written as "2.0". buildMuxCommand alone returns a literal array
 * that begins with "ffmpeg", and concatDemuxer reads a list such as the one
 * ConcatListFiles.createConcatList writes.
 */
package com.talsavex.videoformat.utils.ffmpeg;

import android.annotation.SuppressLint;

import com.talsavex.videoformat.bean.SoundAudioInfo;
import com.talsavex.videoformat.bean.SoundFormatInfo;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.List;
import java.util.Locale;

/**
 * FFmpeg 命令集合
 */
public class FfmpegCommands {

    /**
     * 音视频一起倒放
     */
    public static String[] reverseVideoAndAudio(String src, String dest) {
        // The reverse and areverse filters hold the whole decoded clip before emitting anything,
        // so memory use grows with clip length. Both streams are re-encoded, with the superfast
        // preset trading file size for speed.
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-vf");
        console.append("reverse");
        console.append("-af");
        console.append("areverse");
        console.append("-preset");
        console.append("superfast");
        console.append(dest);
        return console.build();
    }

    /**
     * 只倒放音频几乎没有损失
     */
    public static String[] reverseAudioKeepVideo(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -map 0 keeps every stream of the input. Video is then copied untouched, while only audio
        // passes through areverse and is re-encoded.
        console.append("-map");
        console.append("0");
        console.append("-c:v");
        console.append("copy");
        console.append("-af");
        console.append("areverse");
        console.append(dest);
        return console.build();
    }

    /**
     * 倒放视频, 只输出视频流, without audio
     */
    public static String[] reverseVideoComplex(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // The graph output [v] is the only mapped stream, so the result carries no audio or other
        // streams.
        console.append("-filter_complex");
        console.append("[0:v]reverse[v]");
        console.append("-map");
        console.append("[v]");
        console.append("-preset");
        console.append("superfast");
        console.append(dest);
        return console.build();
    }

    /**
     * 倒放视频画面, 音频不倒放
     */
    public static String[] reverseVideoOnly(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // Audio is not mapped away, so ffmpeg's default stream selection carries any input audio
        // along unreversed beside the reversed picture.
        console.append("-vf");
        console.append("reverse");
        console.append(dest);
        return console.build();
    }

    /**
     * 缩放视频分辨率
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static String[] scaleVideo(String src, String dest, int w, int h) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-vf");
        // Width and height go straight into the filter, so 640 and 360 give "scale=640:360".
        // ffmpeg treats -1 for one side as keeping the aspect ratio.
        console.append("scale=" + w + ":" + h);
        console.append(dest);
        return console.build();
    }

    /**
     * 获取视频第一帧
     *
     * @param videoPath 视频路径
     * @param imagePath 第一帧保存图片路径
     */
    public static String[] extractFirstFrame(String videoPath, String imagePath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(videoPath);
        // -t 0.001 stops the output after the first instant, so image2 writes only the opening
        // frame to imagePath.
        console.append("-f");
        console.append("image2");
        console.append("-t");
        console.append("0.001");
        console.append(imagePath);
        return console.build();
    }

    /**
     * 改变视频容器格式
     */
    public static String[] convertFormat(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        // No codec options are given, so ffmpeg chooses codecs from dest's extension and
        // re-encodes as that format needs.
        console.append(src);
        console.append(dest);
        return console.build();
    }


    /**
     * 复制视频流和音频流
     */
    public static String[] copyStreams(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // Setting both codecs to copy remuxes packets into dest without decoding, so dest's
        // container must accept the source codecs.
        console.append("-vcodec");
        console.append("copy");
        console.append("-acodec");
        console.append("copy");
        console.append(dest);
        return console.build();
    }


    /**
     * 创建GIF
     *
     * @param start 剪切的开始时间,单位s
     * @param len   剪切的时长,单位s
     */
    @SuppressLint("DefaultLocale")
    public static String[] createGif(String src, int start, int len, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -ss and -t come after -i, so they act as output options: ffmpeg decodes from the start,
        // discards frames until start, then writes len seconds. For example, start 3 and len 2
        // turn seconds 3 to 5 into a GIF.
        console.append("-ss");
        console.append(start + "");
        console.append("-t");
        console.append(len + "");
        console.append("-f");
        console.append("gif");
        console.append(dest);
        return console.build();
    }

    /**
     * 以1帧/秒的速度，从视频中截取图片
     *
     * @param dir 图片保存路径 /storage/sdcard/pic
     */
    public static String[] extractFrames(String src, String dir, @ImageFormat String suffix) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -r 1 on the output samples one frame per second, and ffmpeg fills %3d with the frame
        // number padded to three digits. A 10-second clip therefore yields 001 to 010 with the
        // given suffix in dir, the same pattern imagesToVideo reads back.
        console.append("-r");
        console.append("1");
        console.append("-f");
        console.append("image2");
        console.append(dir + "/%3d." + suffix);
        return console.build();
    }

    /**
     * 音频的音量调大或调小
     *
     * @param src    输入音频文件
     * @param volume 0-1减⼩ ⼤于1放⼤，ex.0.5,2.0
     */
    public static String[] adjustVolume(String src, float volume, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-filter:a");
        // The float is appended as text, so 0.5 becomes "volume=0.5" and halves the amplitude,
        // while 2.0 doubles it.
        console.append("volume=" + volume);
        console.append(dest);
        return console.build();
    }

    /**
     * 视频亮度调节
     *
     * @param src        输入的文件路径
     * @param dest       输出的文件路径
     * @param brightness -1到1 ex.0.5
     */
    public static String[] adjustBrightness(String src, String dest, float brightness) {
        // libx264 and aac must be in the linked FFmpeg build, or the command fails.
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // eq=brightness shifts luma, with 0 leaving it unchanged. Video is re-encoded at a fixed
        // 800k bitrate and audio to AAC, and -f mp4 forces the container whatever dest's
        // extension.
        console.append("-i");
        console.append(src);
        console.append("-c:v");
        console.append("libx264");
        console.append("-b:v");
        console.append("800k");
        console.append("-c:a");
        console.append("aac");
        console.append("-vf");
        console.append("eq=brightness=" + brightness);
        console.append("-f");
        console.append("mp4");
        console.append(dest);
        return console.build();
    }

    /**
     * 视频对比度调节
     *
     * @param src      输入的文件路径
     * @param dest     输出的文件路径
     * @param contrast -1000到1000 ex.0.5
     */
    public static String[] adjustContrast(String src, String dest, float contrast) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // For eq=contrast, 1.0 means unchanged, so 0.5 flattens the picture and 2.0 sharpens tonal
        // differences. The encoding settings match adjustBrightness.
        console.append("-i");
        console.append(src);
        console.append("-c:v");
        console.append("libx264");
        console.append("-b:v");
        console.append("800k");
        console.append("-c:a");
        console.append("aac");
        console.append("-vf");
        console.append("eq=contrast=" + contrast);
        console.append("-f");
        console.append("mp4");
        console.append(dest);
        return console.build();
    }


    /**
     * 视频宽度减半
     *
     * @param src  输入的文件路径
     * @param dest 输出的文件路径
     */
    public static String[] halveWidth(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-vf");
        // iw/2 halves the input width and -1 derives a height that keeps the aspect ratio, so
        // 1280x720 becomes 640x360.
        console.append("scale=iw/2:-1");
        console.append(dest);
        return console.build();
    }

    /**
     * 按 transpose 参数旋转视频
     */
    public static String[] rotateVideo(String src, String dest, @Transpose int rotate) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-vf");
        // The int goes straight into ffmpeg's transpose filter, where 1 turns the picture 90
        // degrees clockwise and 2 turns it 90 degrees counterclockwise. Output video bitrate is
        // fixed at 600k.
        console.append("transpose=" + rotate);
        console.append("-b:v");
        console.append("600k");
        console.append(dest);
        return console.build();
    }

    /**
     * @param src  源文件
     * @param dest 目标文件
     * @param w    宽
     * @param h    高
     */
    public static String[] resizeVideo(String src, String dest, int w, int h) {
        // Produces exactly the scaleVideo command, with the same argument order.
        return scaleVideo(src, dest, w, h);
    }


    /**
     * 改变视频播放速度
     *
     * @param src   输入的文件路径
     * @param speed 视频播放速度 ex.0.5
     * @param dest  输出的文件路径
     */
    public static String[] changeSpeed(String src, float speed, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        console.append("-filter_complex");
        // setpts=PTS/speed compresses timestamps, and atempo changes audio tempo by the same
        // factor, so speed 2.0 plays twice as fast and halves the duration. Both labels are mapped
        // explicitly, so the input must have an audio stream or the graph fails.
        console.append("[0:v]setpts=PTS/" + speed + "[v];[0:a]atempo=" + speed + "[a]");
        console.append("-map");
        console.append("[v]");
        console.append("-map");
        console.append("[a]");
        console.append(dest);
        return console.build();
    }


    /**
     * 将720x1280、30帧的yuv420p原始视频编码为H.264 raw流
     *
     * @param videoPath    输入视频文件
     * @param outVideoPath 输出视频文件
     */
    public static String[] toRawVideoH264(String videoPath, String outVideoPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // Raw YUV has no header, so format, pixel format, frame size and rate must precede -i to
        // tell ffmpeg how to slice the bytes. Each 720x1280 yuv420p frame is 720*1280*1.5 =
        // 1,382,400 bytes. The output -f rawvideo writes the bare H.264 stream without a
        // container.
        console.append("-f");
        console.append("rawvideo");
        console.append("-pix_fmt");
        console.append("yuv420p");
        console.append("-s");
        console.append("720x1280");
        console.append("-r");
        console.append("30");
        console.append("-i");
        console.append(videoPath);
        console.append("-c:v");
        console.append("libx264");
        console.append("-f");
        console.append("rawvideo");
        console.append(outVideoPath);
        return console.build();
    }

    /**
     * 将视频编码为H.264
     */
    public static String[] encodeH264(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // Only the video codec is fixed. Audio handling and container follow ffmpeg's defaults for
        // dest's extension.
        console.append("-i");
        console.append(src);
        console.append("-c:v");
        console.append("libx264");
        console.append(dest);
        return console.build();
    }

    /**
     * .m3u8 文件转换
     */
    public static String[] convertM3u8(String videoPath, String outVideoPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // allowed_extensions ALL lets the playlist reference segments with any file extension. The
        // whitelist permits local files, http, crypto for encrypted segments, and tcp, and
        // segments are copied into outVideoPath without re-encoding.
        console.append("-allowed_extensions");
        console.append("ALL");
        console.append("-protocol_whitelist");
        console.append("file,http,crypto,tcp");
        console.append("-i");
        console.append(videoPath);
        console.append("-c");
        console.append("copy");
        console.append(outVideoPath);
        return console.build();
    }

    /**
     * 合并音频到视频中
     */
    public static String[] muxAudioVideo(String videoPath, String audioPath, String outVideoPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(videoPath);
        console.append("-i");
        console.append(audioPath);
        // No -map is given, so ffmpeg's default selection picks one video and one audio stream
        // across both inputs. The chosen streams are copied without re-encoding.
        console.append("-codec");
        console.append("copy");
        console.append(outVideoPath);
        return console.build();
    }

    /**
     * 在40:40位置添加图片水印
     */
    public static String[] overlayImage(String videoPath, String imagePath, String outVideoPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(videoPath);
        console.append("-i");
        console.append(imagePath);
        console.append("-filter_complex");
        // overlay=40:40 draws the second input over the first with its top-left corner 40 pixels
        // right and 40 down. The video is re-encoded because filtering needs decoded frames.
        console.append("overlay=40:40");
        console.append(outVideoPath);
        return console.build();
    }

    /**
     * 音频fade in设置
     */
    public static String[] fadeInAudio(String audioPath, String outAudioPath, int delay, int time) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(audioPath);
        console.append("-filter_complex");
        // st is the fade start in seconds and d its length, so delay 2 and time 3 fade in from
        // silence between seconds 2 and 5.
        console.append("afade=t=in:st=" + delay + ":d=" + time);
        console.append(outAudioPath);
        return console.build();
    }


    /**
     * 音频fade out设置
     */
    public static String[] fadeOutAudio(String audioPath, String outAudioPath, int delay, int time) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(audioPath);
        console.append("-filter_complex");
        // Works the same way for fading out: delay 10 and time 2 fade to silence between seconds
        // 10 and 12, and the audio stays silent after that.
        console.append("afade=t=out:st=" + delay + ":d=" + time);
        console.append(outAudioPath);
        return console.build();
    }


    /**
     * 给mp4或mp3加封面
     */
    public static String[] attachCoverArt(String videoPath, String coverPath, String outVideoPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(videoPath);
        console.append("-i");
        console.append(coverPath);
        // Mapping input 1 first makes the cover output stream 0, which -disposition:0 then marks
        // as attached artwork. Swapping the two -map calls would mark the media stream instead.
        // Streams are copied, and -y overwrites outVideoPath.
        console.append("-map");
        console.append("1");
        console.append("-map");
        console.append("0");
        console.append("-c");
        console.append("copy");
        console.append("-disposition:0");
        console.append("attached_pic");
        console.append("-y");
        console.append(outVideoPath);
        return console.build();
    }


    /**
     * 将一张图片作为片头(2秒, 配2秒静音)拼接到视频前
     */
    public static String[] createSlideshow(String videoPath, String imagePath, String outVideoPath, String videoSize) {
        // Input 0 is the image, looped at 1 fps for 2 seconds. Input 1 is the file at videoPath.
        // Input 2 is 2 seconds of 44.1 kHz stereo silence, as long as the image.
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-loop");
        console.append("1");
        console.append("-framerate");
        console.append("1");
        console.append("-t");
        console.append("2");
        console.append("-i");
        console.append(imagePath);

        console.append("-i");
        console.append(videoPath);
        console.append("-f");
        console.append("lavfi");
        console.append("-t");
        console.append("2.0");
        console.append("-i");
        console.append("anullsrc=channel_layout=stereo:sample_rate=44100");

        console.append("-filter_complex");
        // Each video is scaled to its own size, then concat joins the image before the video into
        // [outv]; unsafe=1 lets the two segments differ in size. The audio concat places silence
        // [2:a] before the video's sound, so both intros last 2 seconds, and videoPath must have
        // audio or [1:a] fails.
        console.append("[0:v]scale=iw:ih[outv0];[1:v]scale=iw:ih[outv1];[outv0][outv1]concat=n=2:v=1:a=0:unsafe=1[outv];[2:a][1:a]concat=n=2:v=0:a=1[outa]");

        console.append("-map");
        console.append("[outv]");
        console.append("-map");
        console.append("[outa]");
        // The output runs at 15 fps and a 1M bitrate, in an mp4 container with H.264 and AAC in
        // yuv420p. The final frame size comes from videoSize in WxH form, such as "720x1280",
        // which brings both segments to one size.
        console.append("-r");
        console.append("15");
        console.append("-b");
        console.append("1M");
        console.append("-f");
        console.append("mp4");
        console.append("-vcodec");
        console.append("libx264");
        console.append("-c:a");
        console.append("aac");
        console.append("-pix_fmt");
        console.append("yuv420p");
        console.append("-s");
        console.append(videoSize);
        console.append("-preset");
        console.append("superfast");
        console.append(outVideoPath);

        return console.build();
    }

    /**
     * 调整音频音量
     *
     * @param srcPath  输入音频
     * @param db       音频大小
     * @param destPath 输出音频
     */

    public static String[] adjustVolumeDb(String srcPath, int db, String destPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(srcPath);
        console.append("-af");
        // db is written with a dB suffix, so -6 gives "volume=-6dB" (quieter) and 3 gives
        // "volume=3dB" (louder). A value of 0 leaves the level unchanged.
        console.append("volume=" + db + "dB");
        console.append(destPath);
        return console.build();
    }


    /**
     * 连接两个音频文件
     *
     * @param srcPath1 输入音频1
     * @param srcPath2 输入音频2
     * @param destPath 输出音频
     */

    public static String[] concatFiles(String srcPath1, String srcPath2, String destPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        // The concat protocol joins the two files byte by byte as one input, which works only for
        // formats that can be appended raw, such as MPEG audio. Audio is then copied without
        // re-encoding.
        console.append("concat:" + srcPath1 + "|" + srcPath2);
        console.append("-acodec");
        console.append("copy");
        console.append(destPath);
        return console.build();
    }


    /**
     * 连接多个音频文件
     *
     * @param txtListPath audioList.txt
     * @param destPath    输出音频
     */

    public static String[] concatDemuxer(String txtListPath, String destPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // The concat demuxer reads a text list of "file name" lines and resolves relative names
        // against the list's directory, so the bare names ConcatListFiles.createConcatList writes
        // must sit beside that list. Codecs are copied, so the listed files need matching codec
        // settings.
        console.append("-f");
        console.append("concat");
        console.append("-i");
        console.append(txtListPath);
        console.append("-codec");
        console.append("copy");
        console.append(destPath);
        return console.build();
    }

    /**
     * 音频的截取
     *
     * @param src      输入音频文件
     * @param destPath 输出音频文件
     * @desc:扣取MP3音频 第100秒开始提取200秒时长的音频这里表示提取100~300秒内的音频。
     */
    @SuppressLint("DefaultLocale")
    public static String[] extractAudioSegment(String src, int start, int len, String destPath) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -vn drops video, and -ss and -t follow -i, so start and len apply on the output side.
        // For example, start 5 and len 10 keep seconds 5 to 15, copied without re-encoding.
        console.append("-vn");
        console.append("-acodec");
        console.append("copy");
        console.append("-ss");
        console.append(start + "");
        console.append("-t");
        console.append(len + "");
        console.append(destPath);
        return console.build();
    }


    /**
     * 媒体片段的截取
     *
     * @param src  输入媒体文件
     * @param dest 输出媒体文件
     */
    @SuppressLint("DefaultLocale")
    public static String[] cutSegment(String src, int start, int len, String dest) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // Uses the same output-side seek as extractAudioSegment, but -c copy keeps every stream
        // without re-encoding. For example, start 30 and len 15 keep seconds 30 to 45.
        console.append("-ss");
        console.append(start + "");
        console.append("-t");
        console.append(len + "");
        console.append("-c");
        console.append("copy");
        console.append(dest);
        return console.build();
    }

    /**
     * 将视频转为rawvideo格式
     *
     * @param src  输入媒体文件
     * @param dest 输出媒体文件
     */
    public static String[] toRawVideo(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -an drops audio and each frame is written uncompressed as yuv420p, so one 1280x720 frame
        // takes 1280*720*1.5 = 1,382,400 bytes.
        console.append("-an");
        console.append("-c:v");
        console.append("rawvideo");
        console.append("-pixel_format");
        console.append("yuv420p");
        console.append(dest);
        return console.build();
    }

    /**
     * 将音频转为pcm数据
     *
     * @param src 输入媒体文件
     * @param ar  采样率
     * @param ac  声道
     */
    public static String[] toPcm(String src, String dest, int ar, int ac) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // Output is headerless 16-bit little-endian PCM. The values given to -ar and -ac set the
        // rate and channel count, so 44100 and 2 produce 44100*2*2 = 176,400 bytes per second.
        console.append("-i");
        console.append(src);
        console.append("-acodec");
        console.append("pcm_s16le");
        console.append("-ar");
        console.append(ar + "");
        console.append("-ac");
        console.append(ac + "");
        console.append("-f");
        console.append("s16le");
        console.append(dest);
        return console.build();
    }


    /**
     * 视频降噪(libx264的noise_reduction)
     *
     * @param src  输入视频文件
     * @param dest 输出视频文件
     */
    public static String[] reduceNoise(String src, String dest) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // The option is passed with a fixed value of 500, and the video is re-encoded with
        // whatever encoder ffmpeg chooses for dest.
        console.append("-noise_reduction");
        console.append("500");
        console.append(dest);
        return console.build();
    }

    /**
     * 将pcm转为音频
     *
     * @param src  输入媒体文件
     * @param ar   采样率
     * @param ac   声道
     * @param dest 输出媒体文件
     */
    @SuppressLint("DefaultLocale")
    public static String[] fromPcm(String src, String dest, int ar, int ac) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // Raw PCM has no header, so -f, -ar, -ac and the codec must precede -i and match how the
        // data was written, such as the values given to toPcm. A wrong rate changes playback speed
        // and pitch.
        console.append("-f");
        console.append("s16le");
        console.append("-ar");
        console.append(ar + "");
        console.append("-ac");
        console.append(ac + "");
        console.append("-acodec");
        console.append("pcm_s16le");
        console.append("-i");
        console.append(src);
        console.append(dest);
        return console.build();
    }

    /**
     * @param src  输入媒体文件
     * @param dest 输出媒体文件
     */
    public static String[] extractAudio(String src, String dest) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -vn drops video, and the audio codec follows dest's extension, so audio is re-encoded
        // unless that default matches the source.
        console.append("-vn");
        console.append(dest);
        return console.build();
    }

    /**
     * @param src  输入视频文件
     * @param dest 输出视频文件
     */
    public static String[] extractVideoOnly(String src, String dest) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // Video packets are copied and -an drops audio, so dest keeps the source picture exactly.
        console.append("-vcodec");
        console.append("copy");
        console.append("-an");
        console.append(dest);
        return console.build();
    }

    /**
     * 截取视频图片
     *
     * @param src  输入媒体文件
     * @param dest 输出媒体文件
     */
    public static String[] captureFrame(String src, String dest, int start) {
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src);
        // -ss after -i decodes from the start and discards until start seconds, then -vframes 1
        // writes one image, so start 12 captures the frame at second 12.
        console.append("-ss");
        console.append(start + "");
        console.append("-vframes");
        console.append("1");
        console.append(dest);
        return console.build();
    }


    /**
     * 视频合成
     */
    public static String[] imagesToVideo(String imageDir, String suffix, int fps, String output) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        // -r 1 before -i reads the numbered images, in the pattern extractFrames writes, as one
        // per second. The output -r fps repeats each image to reach that rate, so fps 25 shows
        // each image for 25 frames, and only the first 20 images fit.
        console.append("-f");
        console.append("image2");
        console.append("-r");
        console.append("1");
        console.append("-i");
        console.append(imageDir + "/%3d." + suffix);
        console.append("-vcodec");
        console.append("mpeg4");
        console.append("-r");
        console.append(fps + "");
        console.append("-t");
        console.append("20"); // 输出时长20秒
        console.append(output);
        return console.build();
    }

    /**
     * 混音
     *
     * @param src1 输入音频文件
     * @param src2 输入音频文件
     * @param dest 输出音频文件
     */
    public static String[] mixAudio(String src1, String src2, String dest) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src1);
        console.append("-i");
        console.append(src2);
        console.append("-filter_complex");
        // amix mixes both inputs, and duration=shortest ends the result with the shorter one, so
        // 30 s and 50 s inputs give 30 s.
        console.append("amix=inputs=2:duration=shortest");
        console.append(dest);
        return console.build();
    }

    /**
     * android 音频混音,这里是和视频混音，以第一个视频为准混音
     *
     * @param src1 输入音频文件
     * @param src2 输入音频文件
     * @param dest 输出音频文件
     */
    @SuppressLint("DefaultLocale")
    public static String[] mixAudioIntoVideo(String src1, String src2, String dest) {
        // 生成命令
        RxFFmpegCommandList console = new RxFFmpegCommandList();
        console.append("-i");
        console.append(src1);
        console.append("-i");
        console.append(src2);


        // 两路音频统一为44100Hz立体声，第一路音量0.6、第二路音量1，混合后时长以第一路为准，输出到[aout]
        console.append("-filter_complex");
        console.append("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=0.6[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];[a0][a1]amix=inputs=2:duration=first[aout]");
        // Mapping [aout] plus 0:v:0 leaves exactly one audio and one video stream. Any video in
        // src2 is dropped, and src1's own audio is replaced by the mix.
        console.append("-map");
        console.append("[aout]");

        console.append("-ac");//声道数
        console.append("2");
        console.append("-c:v");//视频
        console.append("copy");
        console.append("-map");//映射
        console.append("0:v:0");//映射视频
        console.append("-preset");
        console.append("superfast");
        console.append(dest);
        return console.build();
    }


    /**
     * 用ffmpeg合并音频和视频文件的命令
     *
     * @param videoPath  输入视频
     * @param audioPath  输入音频
     * @param outputPath 输出
     */
    @SuppressLint("DefaultLocale")
    public static String[] buildMuxCommand(String videoPath, String audioPath, String outputPath) {
        // One argument per path, so a path containing a space stays whole.
        return new String[]{"ffmpeg", "-i", videoPath, "-i", audioPath, "-c:v", "copy", "-c:a", "copy", "-bsf:a", "aac_adtstoasc", "-map", "0:v:0", "-map", "1:a:0", outputPath};
    }

    /**
     * 音频合成、拼接
     */
    public static String[] buildAudioMixCommand(List<SoundAudioInfo> audios, SoundFormatInfo formatInfo, boolean isAmix, String outPath) {
        // Each entry adds one input. When endTimeUs is positive, -ss and -t precede its -i so they
        // limit that input only, converted from microseconds to seconds: startTimeUs 1500000 and
        // endTimeUs 4000000 give -ss 1.5 -t 2.5. Input order matches list order, which the [i:a]
        // labels below rely on.
        RxFFmpegCommandList command = new RxFFmpegCommandList();
        for (int i = 0; i < audios.size(); i++) {
            SoundAudioInfo audioInfo = audios.get(i);
            if (audioInfo.endTimeUs > 0) {//提取视频中的音频轨，设置的音频范围
                command.append("-ss");
                command.append(String.valueOf(audioInfo.startTimeUs / 1000000f));
                command.append("-t");
                command.append(String.valueOf((audioInfo.endTimeUs - audioInfo.startTimeUs) / 1000000f));
                command.append("-accurate_seek");
            }
            command.append("-i");
            command.append(audioInfo.audioPath);
        }
        command.append("-filter_complex");

        StringBuilder filters = new StringBuilder();
        String sampleFmt = "fltp";//音频样本格式 fltp 平面浮点样本
        for (int i = 0; i < audios.size(); i++) {
            // clipDuration is rounded to two decimals with Locale.US so the decimal point stays
            // '.', so a span of 2456000 microseconds gives 2.46.
            SoundAudioInfo audioInfo = audios.get(i);
            //裁剪时长
            float clipDuration = Float.parseFloat(String.format(Locale.US, "%.2f", (audioInfo.endTimeUs - audioInfo.startTimeUs) / 1000000f));
            //afade中的st是绝对时间，需加上延迟时间
            float fadeOutSt = clipDuration - audioInfo.afadeOutTimeS + audioInfo.audioDelay;
            // With audioDelay 3, this gives "adelay=3000.0|3000.0,". With a clipDuration of 2.5,
            // an afadeOutTimeS of 1 and that delay, fadeOutSt becomes 2.5 - 1 + 3 = 4.5.
            String aDelay = "adelay=" + audioInfo.audioDelay * 1000.0F + "|" + audioInfo.audioDelay * 1000.0F + ",";//delay转为毫秒,输出的值左声道|右声道
            // The volume step is omitted only when audioVolume is exactly 2.0F; any other value,
            // 1.0 included, appends ",volume=<value>" after the format step.
            String volume = audioInfo.audioVolume == 2.0F ? "" : ",volume=" + audioInfo.audioVolume;//音量,如果编辑了相应再合成;
            // Each fade is added only when its length is positive. The fade-in starts at
            // audioDelay so it begins exactly when the delayed sound does.
            String fadeIn = audioInfo.afadeInTimeS <= 0 ? "" : "afade=t=in:st=" + audioInfo.audioDelay + ":d=" + audioInfo.afadeInTimeS + ",";

            String fadeOut = audioInfo.afadeOutTimeS <= 0 ? "" : "afade=t=out:st=" + fadeOutSt + ":d=" + audioInfo.afadeOutTimeS + ",";

            // Delay comes before the fades, so fade times are on the delayed timeline. Entry 0
            // with delay 3, no fades and volume 0.8 becomes
            // "[0:a]adelay=3000.0|3000.0,aformat=...:channel_layouts=stereo,volume=0.8[a0];", and
            // every stream leaves in one sample format and layout.
            filters.append("[" + i + ":a]" + aDelay + fadeIn + fadeOut + "aformat=sample_fmts=" + sampleFmt + ":sample_rates=" + formatInfo.ar + ":channel_layouts=stereo" + volume + "[a" + i + "];");
        }
        // Lists [a0][a1]... in input order as the inputs of the final filter.
        for (int i = 0; i < audios.size(); i++) {//确定有几路声音
            filters.append("[a").append(i).append("]");
        }

        // When isAmix is true, all streams play at once, with formatInfo.mixModel as amix's
        // duration mode. When false, they play one after another, so three entries give
        // "concat=n=3:v=0:a=1[outa]".
        if (isAmix) {
            filters.append("amix=inputs=").append(audios.size()).append(":duration=").append(formatInfo.mixModel).append("[outa]");
        } else {
            filters.append("concat=n=").append(audios.size()).append(":v=0:a=1[outa]");
        }

        command.append(filters.toString());
        // append returns the list itself, so each chained pair adds an option and its value in
        // order. Only [outa] is mapped, so no video or unfiltered input reaches outPath.
        command.append("-map").append("[outa]");
        command.append("-ar").append(String.valueOf(formatInfo.ar));//设置音频采样率
        command.append("-ab").append((formatInfo.ab + "k"));//设置音频码率
        command.append("-ac").append(String.valueOf(formatInfo.ac));
        command.append("-max_muxing_queue_size").append("1024");//这里设置最大值，防止流个数过多溢出
        command.append("-preset").append("superfast");
        command.append(outPath);
        return command.build();
    }

    /**
     * 合并视频
     *
     * @param video1    第一个视频
     * @param video2    第二个视频
     * @param out       输出视频
     * @param direction 为2时上下合并，否则左右合并
     */
    public static String[] stackVideos(String video1, String video2, String out, @Direction int direction) {
        // direction 2 selects vstack and any other value selects hstack. hstack needs both inputs
        // at equal height and vstack at equal width, or ffmpeg rejects the graph.
        RxFFmpegCommandList command = new RxFFmpegCommandList();
        command.append("-i");
        command.append(video1);
        command.append("-i");
        command.append(video2);
        command.append("-filter_complex");
        command.append(direction == 2 ? "vstack" : "hstack");
        command.append(out);
        return command.build();
    }

    /**
     * 視頻之間相互疊加位置
     *
     * @param video1 第一个视频
     * @param video2 第二个视频
     * @param out    输出视频
     * @desc: 左上角x,y坐标
     */
    @SuppressLint("DefaultLocale")
    public static String[] overlayAtPosition(String video1, String video2, int x, int y, String out) {
        RxFFmpegCommandList command = new RxFFmpegCommandList();
        command.append("-i");
        command.append(video1);
        command.append("-i");
        command.append(video2);
        command.append("-filter_complex");
        // overlay=x:y places video2's top-left corner at (x, y) on video1, so 100 and 50 put it
        // 100 pixels right and 50 down. By overlay's default the output lasts as long as video1.
        command.append("overlay=" + x + ":" + y);
        command.append(out);
        return command.build();
    }
}
