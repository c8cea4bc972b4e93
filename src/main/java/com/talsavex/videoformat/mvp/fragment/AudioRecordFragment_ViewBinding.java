/*
 * Connects AudioRecordFragment's annotated fields and its click handler to views in the inflated
 * layout, and undoes all of that in unbind. The constructor stores the toolbar, the wave view, the
 * duration label and the start text in the target. It gives the start text and the delete and save
 * buttons a debouncing listener that forwards to onViewClicked. unbind nulls those fields, so the
 * fragment's null checks on mTextDuration and mAudioRecord skip their updates after that.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.widget.AudioRecordView;

public class AudioRecordFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which also makes a second unbind throw.
   */
  private AudioRecordFragment target;

  private View startRecordView;

  private View deleteView;

  private View saveView;

  @UiThread
  public AudioRecordFragment_ViewBinding(final AudioRecordFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAudioRecord = Utils.findRequiredViewAsType(source, R.id.audio_record, "field 'mAudioRecord'", AudioRecordView.class);
    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
    // The start text is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.text_start_record, "field 'mTextStartRecord' and method 'onViewClicked'");
    target.mTextStartRecord = Utils.castView(view, R.id.text_start_record, "field 'mTextStartRecord'", TextView.class);
    startRecordView = view;
    // Debouncing drops a quick second tap, so one double tap cannot flip toggleRecord twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The delete and save buttons have no fields; they are kept only so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveView = view;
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
    AudioRecordFragment target = this.target;
    // Rejects a second unbind with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes later callbacks in the fragment see unbound views.
    target.toolbar = null;
    target.mAudioRecord = null;
    target.mTextDuration = null;
    target.mTextStartRecord = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    startRecordView.setOnClickListener(null);
    startRecordView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
