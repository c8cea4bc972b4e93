// Stand-in for marvhong videoeffect's MagicFilterType: each type carries the ffmpeg -vf that renders it.
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE("null"),
    INVERT("negate"),
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"),
    BLACKANDWHITE("hue=s=0,eq=contrast=1.6"),
    TEMPERATURE("colorbalance=rs=.25:gs=.05:bs=-.25"),
    OVERLAY("eq=brightness=.08:saturation=1.4"),
    BARRELBLUR("lenscorrection=k1=.2:k2=.1,boxblur=2"),
    POSTERIZE("lutrgb=r='bitand(val,192)':g='bitand(val,192)':b='bitand(val,192)'"),
    CONTRAST("eq=contrast=1.5"),
    GAMMA("eq=gamma=1.6"),
    HUE("hue=h=90"),
    CROSSPROCESS("curves=preset=cross_process"),
    GRAYSCALE("hue=s=0"),
    CGACOLORSPACE("lutrgb=r='gte(val,128)*255':g='gte(val,128)*255':b='gte(val,128)*255'");

    final String ffmpegFilter;

    MagicFilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }
}
