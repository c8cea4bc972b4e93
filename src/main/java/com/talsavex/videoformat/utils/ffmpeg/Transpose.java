package com.talsavex.videoformat.utils.ffmpeg;

/**
 * 四种旋转模式
 */
public @interface Transpose {
    /**
     * 0 逆时针旋转90 度并垂直翻转（默认）
     */
    int ANTICLOCKWISE_ROTATION_90_FLIP = 0;

    /**
     * 1 顺时针90度旋转
     */
    int CLOCKWISE_ROTATION_90 = 1;

    /**
     * 2 逆时针旋转90 度。
     */
    int ANTICLOCKWISE_ROTATION_90 = 2;

    /**
     * 顺时针旋转90 度并垂直翻转
     */
    int CLOCKWISE_ROTATION_90_FLIP = 3;

}
