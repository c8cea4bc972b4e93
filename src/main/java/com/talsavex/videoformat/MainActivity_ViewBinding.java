/*
 * View binding for MainActivity in ButterKnife's generated form. The constructor finds the
 * required views in source, fills the activity's bound fields and attaches debounced click
 * listeners to the three tab views, all of which forward to onViewClicked. unbind clears the
 * fields and listeners; a second call throws IllegalStateException.
 */
package com.talsavex.videoformat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept so unbind can remove their click listeners.
     */
    private View homeTabView;
    private View mineTabView;
    private View findTabView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has the
        // wrong type, so a layout change breaks binding immediately.
        target.mAdlayout = Utils.findRequiredViewAsType(source, R.id.mAdlayout, "field 'mAdlayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tab_rb_home, "field 'mTabRbHome' and method 'onViewClicked'");
        target.mTabRbHome = Utils.castView(view, R.id.tab_rb_home, "field 'mTabRbHome'", RadioButton.class);
        homeTabView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_rb_me, "field 'mTabRbMe' and method 'onViewClicked'");
        target.mTabRbMe = Utils.castView(view, R.id.tab_rb_me, "field 'mTabRbMe'", RadioButton.class);
        mineTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.layoutA, "field 'bannerLayout'", LinearLayout.class);
        // The find tab has no field in MainActivity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.tab_rb_find, "method 'onViewClicked'");
        findTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity activity = target;
        // target is cleared before the fields, so a second unbind fails at this check instead of
        // reaching the nulled views.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.mAdlayout = null;
        activity.mTabRbHome = null;
        activity.mTabRbMe = null;
        activity.bannerLayout = null;
        // Clears each listener before dropping the reference, since the views may outlive this
        // binding.
        homeTabView.setOnClickListener(null);
        homeTabView = null;
        mineTabView.setOnClickListener(null);
        mineTabView = null;
        findTabView.setOnClickListener(null);
        findTabView = null;

    }

}
