/*
 * Wires the sound editing fragment's views to its fields and sends clicks on three of them to its
 * one onViewClicked handler. The constructor looks up each view by id in the inflated source,
 * casts it to the field's type, and keeps the three clickable views so their listeners can be
 * removed later. unbind may run only once after construction; it clears the fragment's fields and
 * the listeners so the released views no longer reach the fragment.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class SoundEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private SoundEditFragment target;

  private View addMusicView;

  private View soundSplitView;

  private View soundMixView;

  @UiThread
  public SoundEditFragment_ViewBinding(final SoundEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change shows up here at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.resource_easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.resource_easyRecyclerView, "field 'resource_easyRecyclerView'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addMusic, "field 'addMusic' and method 'onViewClicked'");
    target.addMusic = Utils.castView(view, R.id.addMusic, "field 'addMusic'", CardView.class);
    addMusicView = view;
    // All three views share one handler, which tells them apart by the view passed in; the
    // debouncing listener filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.soundSplit, "field 'soundSplit' and method 'onViewClicked'");
    target.soundSplit = Utils.castView(view, R.id.soundSplit, "field 'soundSplit'", Button.class);
    soundSplitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.soundMix, "field 'soundMix' and method 'onViewClicked'");
    target.soundMix = Utils.castView(view, R.id.soundMix, "field 'soundMix'", Button.class);
    soundMixView = view;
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
    SoundEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails on the check above instead of nulling
    // everything twice.
    this.target = null;

    target.toolbar = null;
    target.easyRecyclerView = null;
    target.resource_easyRecyclerView = null;
    target.addMusic = null;
    target.soundSplit = null;
    target.soundMix = null;

    // Listeners are removed through the views saved here, because the fragment's own fields were
    // already nulled above.
    addMusicView.setOnClickListener(null);
    addMusicView = null;
    soundSplitView.setOnClickListener(null);
    soundSplitView = null;
    soundMixView.setOnClickListener(null);
    soundMixView = null;
  }
}
