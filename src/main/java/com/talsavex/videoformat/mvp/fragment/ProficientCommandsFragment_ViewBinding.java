/*
 * Fills ProficientCommandsFragment's toolbar and easyRecyclerView fields from the inflated layout,
 * checking each id and type. unbind nulls both, and a second unbind throws because target was
 * cleared by the first.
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

public class ProficientCommandsFragment_ViewBinding implements Unbinder {
  private ProficientCommandsFragment target;

  @UiThread
  public ProficientCommandsFragment_ViewBinding(ProficientCommandsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easy_recycler_view, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first, making any later unbind call fail the
    // null check.
    ProficientCommandsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.easyRecyclerView = null;
  }
}
