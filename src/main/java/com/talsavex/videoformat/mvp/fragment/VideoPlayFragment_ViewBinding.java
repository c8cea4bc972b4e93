/*
 * Connects VideoPlayFragment's fields to the views of its inflated layout, and clears them again.
 * The constructor looks up each view by id in source and assigns it with the expected type. unbind
 * nulls the same eleven fields and may run only once per instance.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

/**
 * Holds the fragment only between construction and unbind; a null target means the bindings are
 * already cleared.
 */
public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  /**
   * Call on the UI thread with the inflated root. findRequiredViewAsType throws if an id is absent
   * or the view has another type, and the quoted field name appears in the message.
   */
  @UiThread
  public VideoPlayFragment_ViewBinding(VideoPlayFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playvideoTxtName = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_name, "field 'playvideoTxtName'", TextView.class);
    target.playvideoTxtMain = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_main, "field 'playvideoTxtMain'", TextView.class);
    target.playvideoTxtVideo = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_video, "field 'playvideoTxtVideo'", TextView.class);
    target.playvideoTxtAudio = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_audio, "field 'playvideoTxtAudio'", TextView.class);
    target.playvideoTxtOrigPath = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_origpath, "field 'playvideoTxtOrigPath'", TextView.class);
    target.playvideoTxtTargPath = Utils.findRequiredViewAsType(source, R.id.playvideo_txt_targpath, "field 'playvideoTxtTargPath'", TextView.class);
    target.playvideoLayoutInfo = Utils.findRequiredViewAsType(source, R.id.playvideo_layout_info, "field 'playvideoLayoutInfo'", LinearLayout.class);
    // playvideo_show_video must be an RxFFmpegPlayerView in the layout, or binding fails here.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.playvideo_show_video, "field 'mPlayerView'", RxFFmpegPlayerView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    // The btn_mute view is bound as a Switch into mSwitch.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.btn_mute, "field 'mSwitch'", Switch.class);
  }

  /**
   * A subclass that overrides unbind must call this one, so the fields are nulled and the fragment
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released first; the local copy is then used to clear each field.
    this.target = null;

    target.toolbar = null;
    target.playvideoTxtName = null;
    target.playvideoTxtMain = null;
    target.playvideoTxtVideo = null;
    target.playvideoTxtAudio = null;
    target.playvideoTxtOrigPath = null;
    target.playvideoTxtTargPath = null;
    target.playvideoLayoutInfo = null;
    target.mPlayerView = null;
    target.mTextTitle = null;
    target.mSwitch = null;
  }
}
