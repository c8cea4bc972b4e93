/*
 * Fills MyAppListFragment's toolbar and recyclerView fields from the inflated layout, checking
 * each id and type. unbind nulls them, and a second unbind throws because target was already
 * cleared.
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

public class MyAppListFragment_ViewBinding implements Unbinder {
  private MyAppListFragment target;

  @UiThread
  public MyAppListFragment_ViewBinding(MyAppListFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the fragment's fields are still
    // reachable.
    MyAppListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
