package com.talsavex.videoformat.bean;

/**
 * Output settings of the sound editor: container format, amix duration mode, sample rate (Hz),
 * bitrate (kbps) and channel count. The defaults match the first entries the settings strip shows.
 */
public class SoundFormatInfo {
    public String outFormat = "mp3";
    public String mixModel = "longest";
    public int ar = 44100;
    public int ab = 128;
    public int ac = 2;

    public String getOutFormat() {
        return outFormat;
    }

    public void setOutFormat(String outFormat) {
        this.outFormat = outFormat;
    }

    public void setMixModel(String mixModel) {
        this.mixModel = mixModel;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public void setAb(int ab) {
        this.ab = ab;
    }

    public void setAc(int ac) {
        this.ac = ac;
    }
}
