/*
 * Settings for one added audio track: source path, id, play and edit flags, a trim window in
 * microseconds, fade and delay times in seconds, and separate volumes for the track and the
 * original video. The fields are public and also have getters and setters, so code may bypass the
 * accessors. No setter clamps a value against maxAudioDelay or maxVolume; those limits are only
 * exposed for callers to enforce.
 */
package com.talsavex.videoformat.bean;

public class SoundAudioInfo {

    public String audioPath; /** 音频源路径 */
    private boolean isPlay;  /** 是否播放音乐 */
    private boolean isEdit;  /** 是否编辑音频 */
    private int id;          /** 音频id(区分每一个音频) */

    public long audioDuration; /** 音频时长 */
    /**
     * Both trim bounds start at 0 and are not checked against each other or against audioDuration.
     */
    public long startTimeUs;   /** 音频裁剪时的起始时间微秒 */
    public long endTimeUs;     /** 音频裁剪时的结束时间微秒 */

    public float afadeInTimeS = 0; /** 淡入播放时间 */
    public float afadeOutTimeS = 0; /** 淡出播放时间 */
    public float audioDelay = 0.0f;  /** 音频延时播放 */
    /**
     * Final instance fields, so every object carries the same 30-second delay limit and 2.0 volume
     * limit.
     */
    public final float maxAudioDelay = 30; /** 音频能延迟的最长时间 秒 */
    public final float maxVolume = 2.0f; /** 调节音量的最大值 */
    /**
     * Both volumes start at the 2.0 maximum, so a new track and the source video are at maxVolume
     * until changed.
     */
    public float audioVolume = 2.0f; /** 音频音量 */
    public float srcVolume = 2.0f; /** 原视频音量 */

    /**
     * A new track starts with isPlay and isEdit both true; every other field keeps its
     * initializer.
     */
    public SoundAudioInfo(int id, String audioPath) {
        this.id = id;
        this.audioPath = audioPath;
        isPlay = true;
        isEdit = true;
    }

    public float getAfadeInTimeS() {
        return afadeInTimeS;
    }

    public float getAfadeOutTimeS() {
        return afadeOutTimeS;
    }

    public float getAudioDelay() {
        return audioDelay;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }

    public int getId() {
        return id;
    }

    public float getMaxAudioDelay() {
        return maxAudioDelay;
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public float getSrcVolume() {
        return srcVolume;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setAfadeInTimeS(float afadeInTimeS) {
        this.afadeInTimeS = afadeInTimeS;
    }

    public void setAfadeOutTimeS(float afadeOutTimeS) {
        this.afadeOutTimeS = afadeOutTimeS;
    }

    public void setAudioDelay(float audioDelay) {
        this.audioDelay = audioDelay;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setSrcVolume(float srcVolume) {
        this.srcVolume = srcVolume;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
