/*
 * Binds the views of an audio share fragment's layout into that fragment's fields, and clears them
 * again. The constructor looks up each required view by id under the given root and casts it to
 * the field's type, so a missing id or a wrong view class fails when binding happens. unbind nulls
 * the stored target together with the fields, so it can run only once per binding.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.widget.AudioPlayView;

public class AudioShareFragment_ViewBinding implements Unbinder {
  private AudioShareFragment target;

  @UiThread
  public AudioShareFragment_ViewBinding(AudioShareFragment target, View source) {
    // The target is kept only so that unbind can later null the same fields it filled here.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAudioPlayView = Utils.findRequiredViewAsType(source, R.id.audio_play_view, "field 'mAudioPlayView'", AudioPlayView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.seekbar_start_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.seekbar_end_time, "field 'mEndTime'", TextView.class);
    target.mSeekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_time, "field 'mSeekbarTime'", SeekBar.class);
    target.imgLoop = Utils.findRequiredViewAsType(source, R.id.img_circle, "field 'imgLoop'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioShareFragment target = this.target;
    // A null target means unbind already ran. The check turns a second call into an
    // IllegalStateException instead of letting it pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mAudioPlayView = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mSeekbarTime = null;
    target.imgLoop = null;
    target.imgPlay = null;
  }
}
