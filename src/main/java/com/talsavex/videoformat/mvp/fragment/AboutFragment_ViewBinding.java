/*
 * Connects AboutFragment's annotated fields and its click handler to views in the inflated layout,
 * and undoes all of that in unbind. The constructor looks up each id under the source view, stores
 * the label, the card and the toolbar in the target, and gives three views a debouncing listener
 * that forwards to onViewClicked. It keeps those three views so that unbind can detach their
 * listeners. unbind works once; a second call throws.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as spent.
   */
  private AboutFragment target;

  private View updateView;

  private View privacyPolicyView;

  private View userAgreementView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field if the id is missing or the view has the wrong
    // type.
    target.mTvVer = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'mTvVer'", TextView.class);
    // The card is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.cardView_update, "field 'mCardviewUpdate' and method 'onViewClicked'");
    target.mCardviewUpdate = Utils.castView(view, R.id.cardView_update, "field 'mCardviewUpdate'", CardView.class);
    updateView = view;
    // The debouncing listener drops a tap that comes right after another one, so a double tap
    // cannot start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The privacy text has no field, only the handler; it is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
    userAgreementView = view;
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
    AboutFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVer = null;
    target.mCardviewUpdate = null;
    target.toolbar = null;

    // Detaching the listeners stops the views from holding a reference to the fragment after
    // unbind.
    updateView.setOnClickListener(null);
    updateView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
