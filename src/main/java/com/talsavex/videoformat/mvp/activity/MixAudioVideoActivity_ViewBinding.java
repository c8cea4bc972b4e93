/*
 * Connects MixAudioVideoActivity's annotated fields and click handler to the views of a given root
 * view, then undoes this on unbind. The constructor finds each required view by id, casts it to
 * the field's type and assigns it onto the target. It also routes the four buttons' clicks into
 * onViewClicked. unbind must be called once, after which every field and listener it set is
 * cleared.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class MixAudioVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MixAudioVideoActivity target;

  /**
   * The button views are kept only so unbind can detach the listeners installed on them.
   */
  private View playButtonView;
  private View mixButtonView;
  private View volumeButtonView;
  private View backButtonView;

  @UiThread
  public MixAudioVideoActivity_ViewBinding(final MixAudioVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an IllegalStateException naming the described field if the layout
    // lacks the id; the typed form also checks that the view is of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.mTextTitle, "field 'mTextTitle'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    target.mixAudioVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.mixAudioVideoPlayerView, "field 'mixAudioVideoPlayerView'", RxFFmpegPlayerView.class);
    target.mixTextView1 = Utils.findRequiredViewAsType(source, R.id.mixTextView1, "field 'mixTextView1'", TextView.class);
    target.oldSeekbar = Utils.findRequiredViewAsType(source, R.id.oldSeekbar, "field 'oldSeekbar'", SeekBar.class);
    target.mixTextView2 = Utils.findRequiredViewAsType(source, R.id.mixTextView2, "field 'mixTextView2'", TextView.class);
    target.newSeekbar = Utils.findRequiredViewAsType(source, R.id.newSeekbar, "field 'newSeekbar'", SeekBar.class);
    target.layout_mix_video_volume = Utils.findRequiredViewAsType(source, R.id.layout_mix_video_volume, "field 'layout_mix_video_volume'", LinearLayout.class);
    target.layout_mix_video = Utils.findRequiredViewAsType(source, R.id.layout_mix_video, "field 'layout_mix_video'", LinearLayout.class);
    target.oldText = Utils.findRequiredViewAsType(source, R.id.oldText, "field 'oldText'", TextView.class);
    target.newText = Utils.findRequiredViewAsType(source, R.id.newText, "field 'newText'", TextView.class);
    // All four buttons share onViewClicked, which switches on the clicked view's id; the
    // debouncing listener drops rapid repeated clicks before they reach it.
    view = Utils.findRequiredView(source, R.id.playButton, "method 'onViewClicked'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mixButton, "method 'onViewClicked'");
    mixButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.volumeButton, "method 'onViewClicked'");
    volumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixAudioVideoActivity target = this.target;
    // A second unbind is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.mTextTitle = null;
    target.mSwitch = null;
    target.mixAudioVideoPlayerView = null;
    target.mixTextView1 = null;
    target.oldSeekbar = null;
    target.mixTextView2 = null;
    target.newSeekbar = null;
    target.layout_mix_video_volume = null;
    target.layout_mix_video = null;
    target.oldText = null;
    target.newText = null;

    // Removing the click listeners stops late clicks from reaching the released target.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    mixButtonView.setOnClickListener(null);
    mixButtonView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
