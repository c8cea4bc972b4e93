/*
 * Connects ProficientFragment's annotated view fields and its click handler to the views of its
 * layout, and undoes that on unbind. The constructor looks each view up in the source view by id
 * and writes it into the fragment. It then gives the Stop, Clean and Run buttons listeners that
 * forward to onViewClicked. unbind nulls those fields, removes the listeners and may run only
 * once.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import com.talsavex.videoformat.R;

public class ProficientFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  private ProficientFragment target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View viewBtnStop;

  private View viewBtnClean;

  private View viewBtnRun;

  @UiThread
  public ProficientFragment_ViewBinding(final ProficientFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.proficientEtCommand = Utils.findRequiredViewAsType(source, R.id.proficientEtCommand, "field 'proficientEtCommand'", AppCompatEditText.class);
    target.proficientTilTips = Utils.findRequiredViewAsType(source, R.id.proficientTilTips, "field 'proficientTilTips'", TextInputLayout.class);
    target.proficientTextProgress = Utils.findRequiredViewAsType(source, R.id.proficientTextProgress, "field 'proficientTextProgress'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnStop, "method 'onViewClicked'");
    viewBtnStop = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClean, "method 'onViewClicked'");
    viewBtnClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRun, "method 'onViewClicked'");
    viewBtnRun = view;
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
    ProficientFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.proficientEtCommand = null;
    target.proficientTilTips = null;
    target.proficientTextProgress = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listener classes hold.
    viewBtnStop.setOnClickListener(null);
    viewBtnStop = null;
    viewBtnClean.setOnClickListener(null);
    viewBtnClean = null;
    viewBtnRun.setOnClickListener(null);
    viewBtnRun = null;
  }
}
