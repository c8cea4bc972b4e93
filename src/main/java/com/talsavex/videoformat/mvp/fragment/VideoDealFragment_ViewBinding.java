/*
 * Binds the EasyRecyclerView field of a VideoDealFragment to the view with the fav_vidoe_content
 * id in the inflated layout, and clears that field again on unbind.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class VideoDealFragment_ViewBinding implements Unbinder {
  private VideoDealFragment target;

  @UiThread
  public VideoDealFragment_ViewBinding(VideoDealFragment target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.fav_vidoe_content, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDealFragment target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
  }
}
