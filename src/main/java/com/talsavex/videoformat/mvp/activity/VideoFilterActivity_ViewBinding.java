/*
 * Fills VideoFilterActivity's seven @BindView fields from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws with the quoted field
 * name if a view is missing or has the wrong type. unbind nulls the stored target first, so a
 * second call throws IllegalStateException, and then nulls every bound field.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.marvhong.videoeffect.GlVideoView;

public class VideoFilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it to detect a repeated
   * call.
   */
  private VideoFilterActivity target;

  @UiThread
  public VideoFilterActivity_ViewBinding(VideoFilterActivity target, View source) {
    this.target = target;

    // The string argument names the field in the exception thrown when the view is absent or of
    // another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", GlVideoView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'mIvPosition'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.mHsvEffect = Utils.findRequiredViewAsType(source, R.id.hsv_effect, "field 'mHsvEffect'", HorizontalScrollView.class);
    target.mLlEffectContainer = Utils.findRequiredViewAsType(source, R.id.ll_effect_container, "field 'mLlEffectContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.mSurfaceView = null;
    target.mIvPosition = null;
    target.seekBarLayout = null;
    target.mRlVideo = null;
    target.mHsvEffect = null;
    target.mLlEffectContainer = null;
  }
}
