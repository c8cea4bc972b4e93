/*
 * Looks up the app bar, toolbar and recycler view of a VideoFileFragment in its inflated layout
 * and writes them into the fragment's fields. unbind nulls all three, so the fragment holds no
 * views once its view is destroyed.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class VideoFileFragment_ViewBinding implements Unbinder {
  private VideoFileFragment target;

  @UiThread
  public VideoFileFragment_ViewBinding(VideoFileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another view type, so a layout
    // missing any of the three ids fails at bind time rather than later.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.fav_vidoe_content, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFileFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.easyRecyclerView = null;
  }
}
