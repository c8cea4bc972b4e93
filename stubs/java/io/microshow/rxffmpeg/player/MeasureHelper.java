// Stand-in for RxFFmpeg's MeasureHelper: sizes the player view and fits the video inside it.
package io.microshow.rxffmpeg.player;

import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class MeasureHelper {
    public enum FitModel {
        FM_DEFAULT, FM_WH_16X9
    }

    public static class VideoSizeInfo {
        public final int width;
        public final int height;
        public final float sar;

        public VideoSizeInfo(int width, int height, float sar) {
            this.width = width;
            this.height = height;
            this.sar = sar;
        }
    }

    private final View view;
    private FitModel fitModel = FitModel.FM_DEFAULT;
    private VideoSizeInfo sizeInfo;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void setFitModel(FitModel fitModel) {
        this.fitModel = fitModel;
    }

    public void setVideoSizeInfo(VideoSizeInfo info) {
        sizeInfo = info;
    }

    /** Forgets the video size until the next setVideoSizeInfo, so the texture fills the view. */
    public void setDefaultVideoLayoutParams() {
        sizeInfo = null;
    }

    /** 16:9 model: the height follows the width unless in full screen. */
    public int[] doMeasure(int width, int height) {
        if (fitModel == FitModel.FM_WH_16X9 && !isFullScreen()) {
            height = width * 9 / 16;
        }
        return new int[]{width, height};
    }

    /** Centres the texture in the container at the largest size with the video's aspect. */
    public void setVideoLayoutParams(TextureView textureView, FrameLayout container) {
        if (textureView == null || container == null) return;
        int cw = container.getWidth() > 0 ? container.getWidth() : view.getWidth();
        int ch = container.getHeight() > 0 ? container.getHeight() : view.getHeight();
        int w = FrameLayout.LayoutParams.MATCH_PARENT, h = FrameLayout.LayoutParams.MATCH_PARENT;
        if (sizeInfo != null && sizeInfo.width > 0 && sizeInfo.height > 0 && cw > 0 && ch > 0) {
            float aspect = sizeInfo.width * (sizeInfo.sar > 0 ? sizeInfo.sar : 1f) / sizeInfo.height;
            if (cw / (float) ch > aspect) {
                h = ch;
                w = (int) (ch * aspect);
            } else {
                w = cw;
                h = (int) (cw / aspect);
            }
        }
        textureView.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    }
}
