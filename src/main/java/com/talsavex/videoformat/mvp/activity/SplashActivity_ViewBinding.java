/*
 * Binds SplashActivity's four view fields by looking up their ids in the source view, and releases
 * them on unbind. The binder keeps the target only until unbind, which may be called once.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.splanshTextName = Utils.findRequiredViewAsType(source, R.id.splanshTextName, "field 'splanshTextName'", TextView.class);
    target.splanshTextVer = Utils.findRequiredViewAsType(source, R.id.splanshTextVer, "field 'splanshTextVer'", TextView.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind hits the null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so this binder no longer holds the
    // activity.
    this.target = null;

    target.layoutContent = null;
    target.splanshTextName = null;
    target.splanshTextVer = null;
    target.skipView = null;
  }
}
