// Stand-in for RxFFmpeg's RxFFmpegCommandList: an argument list that starts with "ffmpeg", "-y".
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList() {
        super();
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    /** Drops every argument: the caller starts the command again. */
    public RxFFmpegCommandList clearCommands() {
        clear();
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
