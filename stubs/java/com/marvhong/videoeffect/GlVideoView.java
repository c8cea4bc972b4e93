// Stand-in for marvhong videoeffect's GlVideoView (GL preview): a plain view that hands out a SurfaceTexture; filters are not drawn.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

import com.marvhong.videoeffect.filter.GlFilter;

public class GlVideoView extends View {
    private GlFilter filter;

    public interface SurfaceTextureCallback {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
    }

    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** init: the callback gets the texture the player renders into, once the view can take it. */
    public void b(final SurfaceTextureCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSurfaceTextureCreated(new SurfaceTexture(0));
            }
        });
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }
}
