/*
 * Binds the completion fragment's toolbar and content frame, and wires the finish button to the
 * fragment's onClick. The button uses a DebouncingOnClickListener, which ignores rapid repeat
 * clicks. unbind clears the fields and removes that listener, and throws if called a second time.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class CompleteFragment_ViewBinding implements Unbinder {
  private CompleteFragment target;

  /**
   * Kept so that unbind can remove the listener; the listener captures the fragment.
   */
  private View clickTarget;

  @UiThread
  public CompleteFragment_ViewBinding(final CompleteFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    clickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mLayoutContent = null;

    // The listener is removed before the reference is dropped, so the button can no longer call
    // into the unbound fragment.
    clickTarget.setOnClickListener(null);
    clickTarget = null;
  }
}
