/*
 * Fills MusicPickFragment's toolbar and musicPickRecyclerview fields from the inflated layout,
 * checking that each id exists and has the expected type. unbind sets them back to null, and a
 * second unbind throws because target was cleared by the first.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class MusicPickFragment_ViewBinding implements Unbinder {
  private MusicPickFragment target;

  @UiThread
  public MusicPickFragment_ViewBinding(MusicPickFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.musicPickRecyclerview = Utils.findRequiredViewAsType(source, R.id.music_pick_recyclerview, "field 'musicPickRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's view fields are nulled
    // through that local.
    MusicPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.musicPickRecyclerview = null;
  }
}
