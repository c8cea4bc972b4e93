/*
 * Fills VideoPickActivity's easyRecyclerView, toolbar and appbar fields from a root view and
 * clears them in unbind. Each lookup throws with the quoted field name if the view is missing or
 * of the wrong type, and a second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class VideoPickActivity_ViewBinding implements Unbinder {
  private VideoPickActivity target;

  @UiThread
  public VideoPickActivity_ViewBinding(VideoPickActivity target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    target.easyRecyclerView = null;
    target.toolbar = null;
    target.appbar = null;
  }
}
