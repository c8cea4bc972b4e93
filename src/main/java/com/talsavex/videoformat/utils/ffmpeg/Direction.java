/*
 * Integer constants for horizontal and vertical layout, held in an annotation type.
 */
package com.talsavex.videoformat.utils.ffmpeg;

public @interface Direction {
    int LAYOUT_HORIZONTAL = 1;

    int LAYOUT_VERTICAL = 2;
}
