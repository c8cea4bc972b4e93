// Stand-in for marvhong videoeffect's FillMode (how the composer fits the picture).
package com.marvhong.videoeffect;

public enum FillMode {
    PRESERVE_ASPECT_FIT, PRESERVE_ASPECT_CROP, CUSTOM
}
