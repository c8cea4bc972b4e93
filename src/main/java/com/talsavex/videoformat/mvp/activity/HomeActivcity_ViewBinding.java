/*
 * Looks up HomeActivcity's toolbar and collapsing toolbar in a view tree and assigns them to its
 * fields, throwing if either is missing or has the wrong type. unbind clears both fields and may
 * be called only once.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HomeActivcity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second call finds null and throws IllegalStateException.
     */
    private HomeActivcity target;

    @UiThread
    public HomeActivcity_ViewBinding(HomeActivcity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivcity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.collapsingToolbar = null;
    }
}
