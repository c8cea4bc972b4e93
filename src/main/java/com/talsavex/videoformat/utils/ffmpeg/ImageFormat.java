/*
 * String constants naming the jpg and png image formats.
 */
package com.talsavex.videoformat.utils.ffmpeg;

public @interface ImageFormat {
    String JPG = "jpg";
    String PNG = "png";
}
