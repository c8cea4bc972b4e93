/*
 * Represents one media file as a LitePal-stored record, because it extends DataSupport, and builds
 * FFmpeg command lines for edits on that file. Metadata comes in two ways: setVideoDataByFFmpeg
 * parses a semicolon-separated key=value string, and setInfoByTarg reads the output file through
 * MediaMetadataRetriever. Each command builder picks a fresh output path from
 * FileUtils.generateVideoName, stores it in targpath and passes the finished tokens to setCommand.
 * After a build, command, commandArgs and targpath therefore describe one job. Progress text is
 * kept in progress, and getNowSec and getTotalSec turn progress and duration into whole seconds.
 */
package com.talsavex.videoformat.bean;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.utils.ffmpeg.ConcatListFiles;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class VideoInfo extends DataSupport implements Serializable {
    /**
     * LitePal fills id on save and uses it as the row key; GetListAll sorts by it.
     */
    private long id;
    private String path;
    private String title;
    private String displayName;
    private String mimeType;
    @Column(ignore = true)
    private int width;
    @Column(ignore = true)
    private int height;
    private long size;// 文件大小
    private String duration;// 持续时间
    private String video_bianma;//编码
    /**
     * These defaults stand until setVideoDataByFFmpeg sees the audiostream_avcodocname or
     * audiostream_codecpar_sample_rate keys.
     */
    private String audio_bianma="acc";//编码
    private String video_fps;//帧率
    private String audio_caiyang="48000 Hz";//采样率
    /**
     * dduration holds the raw millisecond number parsed by setVideoDataByFFmpeg, while duration
     * holds display text such as "12.5s"; setInfoByTarg updates only duration.
     */
    private Double dduration;
    private String bitrate;//比特率
    private int createTime;//创建时间
    /**
     * Cached file extension, filled lazily by getFormat or set directly by the mp3 and compress
     * builders.
     */
    private String format;//视频格式
    private int state;
    private String video_geshi;//视频格式
    /**
     * Text in WIDTHxHEIGHT form, written by setVideoDataByFFmpeg or filtered through
     * setVideo_fenbianlv, and forwarded by buildAddVideoPiantou.
     */
    private String video_fenbianlv;//分辨率
    /**
     *生成的命令
     */
    private String command;
    /**
     * Token array behind command; setCommand(String[]) keeps the given array itself and joins it
     * into command.
     */
    private String[] commandArgs;
    /**
     * Raw progress text; getNowSec pulls the first h:m:s run out of it.
     */
    private String progress;
    @Column(ignore = true)
    private int progresspecent;
    private String thumbPath;//缩略图
    /**
     * Output file of the last command built; every builder overwrites it, and setInfoByTarg reads
     * from it.
     */
    private String targpath;

    /**
     * Orders by id descending, so the highest ids come first.
     */
    public static List<VideoInfo> GetListAll() {
        return DataSupport.where("").order("id desc").find(VideoInfo.class);
    }

    /**
     * Builds <external cache dir>/<displayName>.jpg without checking that the file exists.
     * getThumbPathFromFile, by contrast, looks under the app file path.
     */
    public String getImagePath(Context context) {
        return context.getExternalCacheDir()+ File.separator+displayName+".jpg";
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Returns <displayName>.jpg under FileUtils.getAppFilePath only when that file already exists,
     * otherwise null.
     */
    public File getThumbPathFromFile() {
         File f= new File(FileUtils.getAppFilePath(getDisplayName() + ".jpg"));
         if(f.exists()){
             return f;
         }
         return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Derives the extension from the file name in path and caches it. For example,
     * "/sdcard/clip.final.mp4" gives "mp4". A name without a dot yields the whole name, because
     * lastIndexOf returns -1. path must be set before the first call, since new File(null) throws.
     * Once the value is cached, or setFormat has run, later changes to path no longer affect the
     * result.
     */
    public String getFormat() {
        if(format==null){
            String realPath = new File(path).getName();
            format=realPath.substring(realPath.lastIndexOf(".")+1);
        }
        return format;
    }

    /**
     * Fills only title, path and displayName, with title and displayName both set to the file
     * name; duration, size and the codec fields stay at their defaults until other setters run.
     */
    public static VideoInfo buildVideoInfo(String path) {
        File file = new File(path);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTitle(file.getName());
        videoInfo.setPath(path);
        videoInfo.setDisplayName(file.getName());
        return videoInfo;
    }


    /**
     * Reads metadata from targpath, not path, so it describes an output file. Only MIME types in
     * Constants.supportedMimeTypes are read. Any failure is swallowed, and a bitrate parse failure
     * after the duration was set leaves the object partly updated.
     */
    public void setInfoByTarg() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(getTargpath());
            String mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (Constants.supportedMimeTypes.contains(mime)) {
                String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//ms
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String bitrateBps = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                // Example: a durationMs of "12500" becomes "12.5s", and a bitrateBps of "1500000"
                // becomes "1500.0kbs".
                setDuration(Double.parseDouble(durationMs) / 1000 + "s");
                setVideo_bianma(mime);
                setBitrate((Double.parseDouble(bitrateBps) / 1000) + "kbs");
            }
        } catch (Exception e) {
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * -ss and -to come before -i, so they seek in the input. -c copy keeps the streams without
     * re-encoding, and -avoid_negative_ts 1 shifts timestamps so the copied cut starts at or after
     * zero. Unlike the other builders, this one writes under FileUtils.getDcimFilePath and keeps
     * the source extension from getFormat, so an earlier mp3 or compress build changes that
     * extension.
     */
    public void buildVideoCutCommand(long start, long end) {
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-ss");
        rxFFmpegCommandList.append(TimeUtils.formatDurationShort(start));
        rxFFmpegCommandList.append("-to");
        rxFFmpegCommandList.append(TimeUtils.formatDurationShort(end));

        rxFFmpegCommandList.append("-accurate_seek");
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());


        rxFFmpegCommandList.append("-c");
        rxFFmpegCommandList.append("copy");
        rxFFmpegCommandList.append("-avoid_negative_ts");
        rxFFmpegCommandList.append("1");
        String outputPath=FileUtils.getDcimFilePath(FileUtils.generateVideoName() +"."+getFormat());
        // targpath must be set before the append below, because that append reads it back through
        // getTargpath.
        setTargpath(outputPath);

        rxFFmpegCommandList.append(getTargpath());
         setCommand(rxFFmpegCommandList.build());
    }

    /**
     * 视频转码成mp3；
     */
    public void buildToMp3Command() {
        // -vn drops the video stream. With no codec flag, the .mp3 extension of the output decides
        // the audio encoder. setFormat("mp3") makes later getFormat calls return mp3 as well.
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());
        rxFFmpegCommandList.append("-vn");
        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp3");
        rxFFmpegCommandList.append(outputPath);
          setTargpath(outputPath);
         setFormat("mp3");
        setCommand(rxFFmpegCommandList.build());
    }

    /**
     * 截取一段转码成mp3
     * @param startSec 开始时间
     * @param totalsec 结束时间
     */
    public void buildToMp3Command(long startSec,long totalsec) {
        // -to gives an end position rather than a length, so the result covers startSec up to
        // totalsec.
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-ss");
        rxFFmpegCommandList.append(TimeUtils.formatDurationShort(startSec));
        rxFFmpegCommandList.append("-to");
        rxFFmpegCommandList.append(TimeUtils.formatDurationShort(totalsec));

        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());
        rxFFmpegCommandList.append("-vn");
        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp3");
        rxFFmpegCommandList.append(outputPath);
        setTargpath(outputPath);
        setFormat("mp3");
        setCommand(rxFFmpegCommandList.build());
    }

    /**
     * Chains one delogo filter per region into a single -vf value, reading x, y, w and h from
     * indices 0 to 3 of getVideoLocation. Two regions give
     * "delogo=x=10:y=20:w=100:h=40:show=0,delogo=x=...:show=0". show=0 means no outline is drawn,
     * unlike the single-region overload, which uses show=1.
     */
    public void buildVideoRemoveWaterMark(List<LocationBean> list) {
        setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4"));
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());
        rxFFmpegCommandList.append("-vf");
       String cmd="";
        for(int i=0;i<list.size();i++){
            int[] region = list.get(i).getVideoLocation();
            // The first region starts the string; each later one is prefixed with a comma, the
            // separator between filters in one chain.
            if(i>0){
                cmd+=",delogo=x="+region[0]+":y="+region[1]+":w="+region[2]+":h="+region[3]+":show=0";
            }else{
                cmd="delogo=x="+region[0]+":y="+region[1]+":w="+region[2]+":h="+region[3]+":show=0";
            }

        }
        rxFFmpegCommandList.append(cmd);
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");
        rxFFmpegCommandList.append(getTargpath());
        setCommand(rxFFmpegCommandList.build());
    }

    /**
     * Parses "H:M:SS..." into seconds: "01:02:03.45" gives 3600 + 120 + 3 = 3723. Seconds are read
     * as exactly the two characters after the second colon, so anything after them is ignored. A
     * string without two colons, or with non-digit fields, throws.
     */
    private int timeToSec(String str){
        int hourEnd = str.indexOf(":");
        int minEnd = str.indexOf(":",hourEnd+1);
        int hourSec = Integer.parseInt(str.substring(0,hourEnd)) * 60 * 60;
        int minSec = Integer.parseInt(str.substring(hourEnd+1,minEnd))*60;
        int totalSec = hourSec + minSec + Integer.parseInt(str.substring(minEnd+1,minEnd+3));
        return  totalSec;
    }
    /**
     * 总时长转化为秒
     */
    public int getTotalSec(){
        // Only a duration containing ':' is parsed. The "12.5s" text written by
        // setVideoDataByFFmpeg and setInfoByTarg has no colon, so those objects get the fixed 100.
        if(!TextUtils.isEmpty(duration)  && duration.indexOf(":")!=-1){
            return timeToSec(duration);
        }
        return 100;
    }

    /**
     * 当前时间转化为秒
     */
    public int getNowSec(){
        if(!TextUtils.isEmpty(progress)) {
            // Takes the first h:m:s run in progress. For example, "time=00:01:05.20 bitrate=..."
            // yields "00:01:05" and then 65. With empty progress or no match, the result is 1.
            String reg = "(\\d*):(\\d*):(\\d*)";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(progress);
            if (matcher.find()) {
                String timeStr = matcher.group();
                return timeToSec(timeStr);
            }
        }
        return 1;
    }

    public Double getDduration() {
        return dduration;
    }

    public void setDduration(Double dduration) {
        this.dduration = dduration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String[] getCommandArgs() {
        return commandArgs;
    }

    /**
     * Keeps the given array as commandArgs and joins it with single spaces into command:
     * {"ffmpeg","-i","a.mp4"} gives "ffmpeg -i a.mp4". An empty array leaves the previous command
     * text in place while commandArgs becomes empty. Tokens containing spaces are not quoted, so
     * command cannot be split back into the same tokens.
     */
    public void setCommand(String[] command) {
        commandArgs = command;
        String cmd = this.command;
        for(int i = 0; i < command.length;i++){
            if(i==0){
                cmd=command[i];
            }else{
                cmd+=" "+command[i];
            }
        }
        this.command = cmd;
    }

    public String getCommand() {
        return command;
    }


    public String getTargpath() {
        return targpath;
    }

    public void setTargpath(String targpath) {
        this.targpath = targpath;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getProgresspecent() {
        return progresspecent;
    }

    public void setProgresspecent(int progresspecent) {
        this.progresspecent = progresspecent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Builds the same command as the list overload for a single region, except that show=1 has
     * delogo draw the region outline.
     */
    public void buildVideoRemoveWaterMark(int x,int y,int w,int h) {
         setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4"));
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());
        rxFFmpegCommandList.append("-vf");
        String cmd="delogo=x="+x+":y="+y+":w="+w+":h="+h+":show=1";
        rxFFmpegCommandList.append(cmd);
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");
        rxFFmpegCommandList.append(getTargpath());
        setCommand(rxFFmpegCommandList.build());
    }
    /**
     * Parses a semicolon-separated key=value string and skips unknown keys. Only the piece between
     * the first and second '=' is used, so a value that itself contains '=' is cut there.
     */
    public void setVideoDataByFFmpeg(String mediaInfo) {
        String[] split = mediaInfo.split(";");
        for(int i=0;i<split.length;i++){
            String[] split_key_values = split[i].split("=");
            if(split_key_values.length>0){
                   String key = split_key_values[0];

                   if(key.equals("duration")){
                       // Example: "duration=12500 ms" gives "12500", which becomes 12500.0 in
                       // dduration and then "12.5s" in duration. A non-numeric value throws
                       // NumberFormatException.
                       duration = split_key_values[1].replace("ms","").trim();
                       dduration=Double.parseDouble(duration);
                       duration =(dduration / 1000) + "s";
                   }else if(key.equals("bit_rate")){
                       bitrate=split_key_values[1];
                   }else if(key.equals("audiostream_codecpar_sample_rate")){
                       audio_caiyang=split_key_values[1];
                   }else if(key.equals("audiostream_avcodocname")){
                       audio_bianma=split_key_values[1];
                   }else if(key.equals("videostream_avcodocname")){
                       video_bianma=split_key_values[1];
                   }else if(key.equals("videostream_r_frame_rate")){
                       video_fps=split_key_values[1];
                   }else if(key.equals("videostream_codecpar_width")){
                       // width and height need plain integer text, or parseInt throws.
                       width= Integer.parseInt(split_key_values[1]);
                   }else if(key.equals("videostream_codecpar_height")){
                       height= Integer.parseInt(split_key_values[1]);
                   }


        }

        }
         // Built from the fields after the loop, so a missing width or height key leaves 0, as in
         // "0x1080". This assignment skips the pattern filter in setVideo_fenbianlv.
         video_fenbianlv=width+"x"+height;
    }

    public String getVideo_bianma() {
        return video_bianma;
    }

    public void setVideo_bianma(String video_bianma) {
        this.video_bianma = video_bianma;
    }

    public String getAudio_bianma() {
        return audio_bianma;
    }

    public void setAudio_bianma(String audio_bianma) {
        this.audio_bianma = audio_bianma;
    }

    public String getVideo_fps() {
        return video_fps;
    }

    public void setVideo_fps(String video_fps) {
        this.video_fps = video_fps;
    }

    public String getAudio_caiyang() {
        return audio_caiyang;
    }

    public void setAudio_caiyang(String audio_caiyang) {
        this.audio_caiyang = audio_caiyang;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Hands path as the video input and audioPath as the audio input to
     * FfmpegCommands.buildMuxCommand. buildDobVideo below differs only in calling
     * mixAudioIntoVideo instead.
     */
    public void buildDobVideoOver(String audioPath) {
        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4");
        setTargpath(outputPath);
        setCommand(FfmpegCommands.buildMuxCommand(path, audioPath, outputPath));
    }

    public void buildDobVideo(String audioPath) {
        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4");
        setTargpath(outputPath);
        setCommand(FfmpegCommands.mixAudioIntoVideo(path, audioPath,outputPath));
    }


    /**
     * pan keeps the left channel and negates the right, and -ac 1 then downmixes to mono,
     * combining left with inverted right. Sound that is equal in both channels cancels out, while
     * side content remains. -c:v copy passes the video through unchanged.
     */
    public void buildVideoNoPeopleVoice() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");

        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.add("-i");
        list.add(path);
        list.add("-af");
        list.add("pan=stereo|c0=c0|c1=-1*c1");
        list.add("-ac");
        list.add("1");
        list.append("-c:v");
        list.append("copy");
        list.add(outPutPath);
        setTargpath(outPutPath);
        setCommand(list.build());
    }

    /**
     * Uses the same channel cancellation as buildVideoNoPeopleVoice, but writes a .mp3 file and
     * has no -c:v copy flag.
     */
    public void buildAudioNoPeopleVoice() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp3");

        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.add("-i");
        list.add(path);
        list.add("-af");
        list.add("pan=stereo|c0=c0|c1=-1*c1");
        list.add("-ac");
        list.add("1");
        list.add(outPutPath);
        setTargpath(outPutPath);
        setCommand(list.build());
    }

    /**
     * Forwards video_fenbianlv to FfmpegCommands.createSlideshow, so setVideoDataByFFmpeg or
     * setVideo_fenbianlv must run first; otherwise null is passed.
     */
    public void buildAddVideoPiantou(String imagePath) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.createSlideshow(path, imagePath, outPutPath, video_fenbianlv));
    }

    public void buildVideoAdjustAudio(float volume) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.adjustVolume(path, volume, outPutPath));
    }

    /**
     * Does not use path: the only inputs are the given paths, which
     * ConcatListFiles.createConcatList turns into the argument for FfmpegCommands.concatDemuxer.
     */
    public void buildVideoConcat(android.content.Context context, String... paths) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.concatDemuxer(ConcatListFiles.createConcatList(context,paths), outPutPath));
    }

    public void buildVideoRotation(int transpose) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.rotateVideo(path, outPutPath, transpose));
    }

    public void buildVideoReverse() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.reverseVideoComplex(path, outPutPath));
    }

    public void buildVideoReverseWithAudio() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.reverseVideoAndAudio(path, outPutPath));
    }

    public void buildVideoReverseAudioStay() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.reverseVideoOnly(path, outPutPath));
    }

    public void buildAudioReverseVideoStay() {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.reverseAudioKeepVideo(path, outPutPath));
    }

    public void buildChangeVideoCover(String coverPath) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.attachCoverArt(path, coverPath, outPutPath));


    }

    public void buildChangeVideoSpeed(float speed) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.changeSpeed(path, speed, outPutPath));
    }

    /**
     * Converts the source audio and audioPath to float planar 44100 Hz stereo, so amix receives
     * matching inputs. Each input is scaled by its ratio; for example, 1.0 and 0.5 leave the
     * source level and halve the added track before mixing. duration=first ends the mix when the
     * source audio ends. The video stream is copied, and the extension follows getFormat. [0:a]
     * needs the source to have an audio stream.
     */
    public void buildSoundVideo(String audioPath, float videoVolumeRatio, float audioVolumeRatio) {
        setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +"."+getFormat()));
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());

        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(audioPath);

        rxFFmpegCommandList.append("-filter_complex");

        String filterComplex = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + videoVolumeRatio + "[a0];" +
                "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume="+audioVolumeRatio+"[a1];" +
                "[a0][a1]amix=inputs=2:duration=first[aout]";

        rxFFmpegCommandList.append(filterComplex);

        rxFFmpegCommandList.append("-map");
        rxFFmpegCommandList.append("[aout]");

        rxFFmpegCommandList.append("-ac");
        rxFFmpegCommandList.append("2");

        rxFFmpegCommandList.append("-c:v");
        rxFFmpegCommandList.append("copy"); // Copying the video stream without re-encoding

        rxFFmpegCommandList.append("-map");
        rxFFmpegCommandList.append("0:v:0"); // Mapping the video stream from the original video file

        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");

        rxFFmpegCommandList.append(getTargpath());

        setCommand(rxFFmpegCommandList.build());
    }


    /**
     * Builds a -filter_complex graph in two passes. The first loop crops each region from [0:v]
     * and blurs it into [boxblur<i>]. The second loop lays those patches back with overlay at the
     * same x and y. With two regions the graph ends in
     * "...;[vout0][boxblur1]overlay=x1:y1[vout1]", and [vout1] is mapped. Audio is copied, and
     * +faststart moves the index to the start of the file.
     */
    public void buildVideoRemoveWaterMarkBoxBlur(List<LocationBean> locationList) {
        setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4"));

        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());

        rxFFmpegCommandList.append("-filter_complex");

        String filterGraph = "";
        for(int i = 0; i < locationList.size(); i++) {
            int[] locationData = locationList.get(i).getVideoLocation();
            if(i > 0){
                 filterGraph += ";[0:v]crop=x="+locationData[0]+":y="+locationData[1]+":w="+locationData[2]+":h="+locationData[3]+",boxblur=luma_radius=25:luma_power=2[boxblur"+i+"]";
            }else{
                filterGraph = "[0:v]crop=x="+locationData[0]+":y="+locationData[1]+":w="+locationData[2]+":h="+locationData[3]+",boxblur=luma_radius=25:luma_power=2[boxblur"+i+"]";
            }
        }

        // The first overlay draws on the untouched [0:v], and each later one draws on the previous
        // result, so all patches end up on one stream.
        for(int i = 0; i < locationList.size(); i++) {
            int[] locationData = locationList.get(i).getVideoLocation();
                if(i > 0){
                    filterGraph += ";[vout"+(i-1)+"][boxblur"+(i)+"]" +"overlay="+locationData[0]+":"+locationData[1]+"[vout"+(i)+"]";
                }else{
                    filterGraph += ";[0:v][boxblur"+(i)+"]" +"overlay="+locationData[0]+":"+locationData[1]+"[vout"+(i)+"]";
                }
        }


        rxFFmpegCommandList.append(filterGraph);

        rxFFmpegCommandList.append("-map");
        // Maps the label of the last overlay, vout<size-1>.
        rxFFmpegCommandList.append("[vout"+(locationList.size()-1)+"]");
        rxFFmpegCommandList.append("-map");
        rxFFmpegCommandList.append("0:a");
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");
        rxFFmpegCommandList.append("-c:a");
        rxFFmpegCommandList.append("copy");
        rxFFmpegCommandList.append("-movflags");
        rxFFmpegCommandList.append("+faststart");
         rxFFmpegCommandList.append(getTargpath());
        setCommand(rxFFmpegCommandList.build());

    }

    /**
     * Uses the same two-pass graph as buildVideoRemoveWaterMarkBoxBlur, with two differences: the
     * final overlay gets the fixed label [vout], and the first region uses luma_radius=1 while
     * later ones use 25. All regions use luma_power=25.
     */
    public void buildVideoRemoveWaterMark2(List<LocationBean> locationList) {
        setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4"));

        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());

        rxFFmpegCommandList.append("-filter_complex");

        String filterGraph="";
        for(int i = 0; i < locationList.size(); i++) {
            int[] locationData = locationList.get(i).getVideoLocation();
            if(i > 0){
                 filterGraph += ";[0:v]crop=x="+locationData[0]+":y="+locationData[1]+":w="+locationData[2]+":h="+locationData[3]+",boxblur=luma_radius=25:luma_power=25[boxblur"+i+"]";
            }else{
                filterGraph = "[0:v]crop=x="+locationData[0]+":y="+locationData[1]+":w="+locationData[2]+":h="+locationData[3]+",boxblur=luma_radius=1:luma_power=25[boxblur"+i+"]";
            }
        }

        for(int i = 0; i < locationList.size(); i++) {
            int[] locationData = locationList.get(i).getVideoLocation();
                // Every overlay but the last names its output [vout<i>] for the next one.
                String label = i < locationList.size() - 1 ? "[vout"+(i)+"]" : "";
                if(i > 0){
                    filterGraph += ";[vout"+(i-1)+"][boxblur"+(i)+"]" +"overlay="+locationData[0]+":"+locationData[1]+label;
                }else{
                    filterGraph  +=";[0:v][boxblur"+(i)+"]" +"overlay="+locationData[0]+":"+locationData[1]+label;
                }
        }


        // Appending "[vout]" names the last overlay, which the loop left unlabelled. With one
        // region the graph reads "[0:v]crop=...[boxblur0];[0:v][boxblur0]overlay=x:y[vout]".
        rxFFmpegCommandList.append(filterGraph+"[vout]");
        rxFFmpegCommandList.append("-map");
        rxFFmpegCommandList.append("[vout]");
        rxFFmpegCommandList.append("-map");
        rxFFmpegCommandList.append("0:a");
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");
        rxFFmpegCommandList.append("-c:a");
        rxFFmpegCommandList.append("copy");
        rxFFmpegCommandList.append("-movflags");
        rxFFmpegCommandList.append("+faststart");
        rxFFmpegCommandList.append(getTargpath());
        setCommand(rxFFmpegCommandList.build());

    }

    /**
     * The width and height parameters shadow the fields of the same name, so the stored dimensions
     * are not touched. clearCommands empties the new list, and "ffmpeg" is then added back by hand
     * as the first token. -strict -2 lets FFmpeg use its experimental encoders.
     */
    public void buildVideoSizeCut(int x, int y, int width, int height) {
        setTargpath(FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4"));
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.clearCommands();
        rxFFmpegCommandList.append("ffmpeg");
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());
        rxFFmpegCommandList.append("-strict");
        rxFFmpegCommandList.append("-2");
        rxFFmpegCommandList.append("-vf");
        String crop="crop="+x+":"+y+":"+width+":"+height;
        rxFFmpegCommandList.append(crop);
        rxFFmpegCommandList.append(getTargpath());
        setCommand(rxFFmpegCommandList.build());
    }

    public void setVideo_geshi(String video_geshi) {
        this.video_geshi = video_geshi;
    }

    public String getVideo_geshi() {
        return video_geshi;
    }

    public void buildVideoSound(int value) {
        String outPutPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        setTargpath(outPutPath);
        setCommand(FfmpegCommands.adjustVolumeDb(path,value,outPutPath));

    }

    public String getVideo_fenbianlv() {
        return video_fenbianlv;
    }

    /**
     * Keeps only the first digits-x-digits run, so "1920x1080 (16:9)" becomes "1920x1080". If
     * nothing matches, an empty string is stored rather than keeping the old value.
     */
    public void setVideo_fenbianlv(String resolution) {
        String reg = "(\\d*)x(\\d*)";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(resolution);
        if (matcher.find()) {
            video_fenbianlv = matcher.group();
        }
        else{
            video_fenbianlv="";
        }

    }

    /**
     * -crf sets libx264's constant quality: lower numbers keep more quality and give larger files.
     * Audio is copied as it is. The output is always .mp4, and setFormat("mp4") makes getFormat
     * agree.
     */
    public void buildCompressCommand(int crf) {
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());

        rxFFmpegCommandList.append("-crf");
        rxFFmpegCommandList.append("" + crf);
        rxFFmpegCommandList.append("-vcodec");
        rxFFmpegCommandList.append("libx264");
        rxFFmpegCommandList.append("-acodec");
        rxFFmpegCommandList.append("copy");
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("veryfast");
        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4");
        rxFFmpegCommandList.append(outputPath);
        setTargpath(outputPath);
        setFormat("mp4");
        setCommand(rxFFmpegCommandList.build());

    }

    /**
     * Works like the single-argument overload but adds -s, reading the width from outputSize[0]
     * and the height from outputSize[1]; {1280, 720} gives "1280x720".
     */
    public void buildCompressCommand(int crf,int[] outputSize) {
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(getPath());

        rxFFmpegCommandList.append("-crf");
        rxFFmpegCommandList.append("" + crf);
        rxFFmpegCommandList.append("-vcodec");
        rxFFmpegCommandList.append("libx264");
        rxFFmpegCommandList.append("-acodec");
        rxFFmpegCommandList.append("copy");
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("veryfast");
        rxFFmpegCommandList.append("-s");
         // 视频分辨率
        rxFFmpegCommandList.append(outputSize[0] + "x" + outputSize[1]);

        String outputPath=FileUtils.getAppFilePath(FileUtils.generateVideoName() +".mp4");
        rxFFmpegCommandList.append(outputPath);
        setTargpath(outputPath);
        setFormat("mp4");
        setCommand(rxFFmpegCommandList.build());


    }

    /**
     * Overrides the value getFormat would derive from path; later getFormat calls return this one.
     */
    public void setFormat(String format) {
        this.format = format;
    }
}
