/*
 * Binds the toolbar and the EasyRecyclerView from the fragment's root view into its fields, and
 * nulls them on unbind. Each lookup is required and typed, so a missing id or wrong class fails
 * when binding happens. A second unbind throws, because the stored target has already been
 * cleared.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class BilibiliVideoFragment_ViewBinding implements Unbinder {
  private BilibiliVideoFragment target;

  @UiThread
  public BilibiliVideoFragment_ViewBinding(BilibiliVideoFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerview, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BilibiliVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.easyRecyclerView = null;
  }
}
