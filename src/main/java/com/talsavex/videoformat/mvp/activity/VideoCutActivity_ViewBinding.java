/*
 * Connects VideoCutActivity's annotated view fields to the inflated layout and routes clicks on
 * the two time labels to onViewClicked. The constructor looks each view up by id, failing when a
 * required view is missing or has the wrong type, and keeps the two clicked views so unbind can
 * detach their listeners. unbind may run only once; it nulls every bound field and both listeners.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

public class VideoCutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private VideoCutActivity target;

  /**
   * Kept only so unbind can remove the click listener set here.
   */
  private View textMinvalueView;

  private View textMaxvalueView;

  @UiThread
  public VideoCutActivity_ViewBinding(final VideoCutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.mTextTitle, "field 'mTextTitle'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.mPlayerView, "field 'mPlayerView'", RxFFmpegPlayerView.class);
    target.mImage_videoPaly = Utils.findRequiredViewAsType(source, R.id.mImage_videoPaly, "field 'mImage_videoPaly'", ImageView.class);
    target.mRedProgressIcon = Utils.findRequiredViewAsType(source, R.id.mRedProgressIcon, "field 'mRedProgressIcon'", ImageView.class);
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.mSeekBarLayout, "field 'mSeekBarLayout'", LinearLayout.class);
    target.videoFramesImglayout = Utils.findRequiredViewAsType(source, R.id.videoFramesImglayout, "field 'videoFramesImglayout'", LinearLayout.class);
    target.videoFramesLayout = Utils.findRequiredViewAsType(source, R.id.videoFramesLayout, "field 'videoFramesLayout'", FrameLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.textTotaltime = Utils.findRequiredViewAsType(source, R.id.text_totaltime, "field 'textTotaltime'", TextView.class);
    // The lookup message names both the field and the handler, since this view feeds both.
    view = Utils.findRequiredView(source, R.id.text_minvalue, "field 'textMinvalue' and method 'onViewClicked'");
    target.textMinvalue = Utils.castView(view, R.id.text_minvalue, "field 'textMinvalue'", TextView.class);
    textMinvalueView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_maxvalue, "field 'textMaxvalue' and method 'onViewClicked'");
    target.textMaxvalue = Utils.castView(view, R.id.text_maxvalue, "field 'textMaxvalue'", TextView.class);
    textMaxvalueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCutActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTextTitle = null;
    target.mSwitch = null;
    target.mPlayerView = null;
    target.mImage_videoPaly = null;
    target.mRedProgressIcon = null;
    target.mSeekBarLayout = null;
    target.videoFramesImglayout = null;
    target.videoFramesLayout = null;
    target.cancelBtn = null;
    target.finishBtn = null;
    target.frameLayout = null;
    target.textTotaltime = null;
    target.textMinvalue = null;
    target.textMaxvalue = null;

    // Removing the listeners drops their captured reference to the activity.
    textMinvalueView.setOnClickListener(null);
    textMinvalueView = null;
    textMaxvalueView.setOnClickListener(null);
    textMaxvalueView = null;
  }
}
