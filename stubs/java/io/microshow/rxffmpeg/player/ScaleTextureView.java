// Stand-in for RxFFmpeg's ScaleTextureView: a TextureView whose touch handling can be switched off.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.TextureView;

public class ScaleTextureView extends TextureView {
    private boolean enabledTouch = true;

    public ScaleTextureView(Context context) {
        super(context);
    }

    public void setEnabledTouch(boolean enabled) {
        enabledTouch = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabledTouch && super.onTouchEvent(event);
    }
}
