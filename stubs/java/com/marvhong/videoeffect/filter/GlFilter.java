// Stand-in for marvhong videoeffect's GlFilter: carries the equivalent ffmpeg -vf chain instead of a GL shader.
package com.marvhong.videoeffect.filter;

public class GlFilter {
    private final String ffmpegFilter;

    public GlFilter(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    public String getFfmpegFilter() {
        return ffmpegFilter;
    }
}
