/*
 * Computes an even-sized output resolution from a preset index and the source size. The preset is
 * swapped for portrait sources, optionally shrunk on one side to keep the source aspect ratio, and
 * any odd side is rounded down to even.
 */
package com.talsavex.videoformat.utils;

public class ScaleUtil {

    /**
     * 计算输出尺寸
     * @param fitMode    是否保持比例
     * @return 计算后的输出尺寸
     */
    public static int[] scaleSize(int[] chosenSize, int[] sourceSize, boolean fitMode) {
        int scaleSize[] = new int[2];
        if (sourceSize[0] < sourceSize[1]) { //竖向时交换宽高
            scaleSize[0] = chosenSize[1];
            scaleSize[1] = chosenSize[0];
        } else {
            scaleSize[0] = chosenSize[0];
            scaleSize[1] = chosenSize[1];
        }
        if (fitMode) {//是否保持比例
            // Compares the two aspect ratios by cross-multiplying and shrinks the side that is too
            // long; source sides must be non-zero here. For a 1920x1080 source and an 852x480
            // preset, 852*1080 is not above 1920*480, so the height becomes 852*1080/1920, which
            // truncates to 479.
            if (scaleSize[0] * sourceSize[1] > sourceSize[0] * scaleSize[1]) {
                scaleSize[0] = scaleSize[1] * sourceSize[0] / sourceSize[1];
            } else {
                scaleSize[1] = scaleSize[0] * sourceSize[1] / sourceSize[0];
            }
        }
        // An odd side is cut to the even number below, so 479 becomes 478 and the result is
        // 852x478.
        if (scaleSize[0] % 2 != 0) {
            scaleSize[0] = scaleSize[0] / 2 * 2;
        }
        if (scaleSize[1] % 2 != 0) {
            scaleSize[1] = scaleSize[1] / 2 * 2;
        }
        return scaleSize;
    }


    public static int[] getTargetSize(int resolutionIndex, int[] inputSize, boolean fitMode) {
        int size[] = getResolutionByIndex(resolutionIndex);
        int[] scaleSize = scaleSize(size, inputSize, fitMode);
        return scaleSize;
    }

    /**
     * Indexes 1 to 8 map to fixed landscape sizes; any other value, 0 included, falls back to
     * 1280x720.
     */
    private static int[] getResolutionByIndex(int resolutionIndex) {
        int size[];
        switch (resolutionIndex) {
            case 1:
                size = new int[]{640, 480};
                break;
            case 2:
                size = new int[]{720, 480};
                break;
            case 3:
                size = new int[]{852, 480};
                break;
            case 4:
                size = new int[]{960, 540};
                break;
            case 5:
                size = new int[]{1280, 720};
                break;
            case 6:
                size = new int[]{1366, 768};
                break;
            case 7:
                size = new int[]{1600, 1024};
                break;
            case 8:
                size = new int[]{1920, 1080};
                break;
            default:
                size = new int[]{1280, 720};
                break;
        }
        return size;
    }
}
