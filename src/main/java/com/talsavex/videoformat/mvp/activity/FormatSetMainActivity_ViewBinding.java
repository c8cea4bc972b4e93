/*
 * Connects FormatSetMainActivity's view fields and its convert handler to a view tree, and
 * detaches them again. The constructor looks up each id in source and assigns it to the matching
 * field on target. It throws if a view is missing or has the wrong type, and it routes clicks on
 * the convert button to onViewClicked. unbind nulls those fields, removes the listener and may be
 * called once; a second call throws.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

public class FormatSetMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private FormatSetMainActivity target;

    /**
     * Kept so that unbind can remove the click listener installed in the constructor.
     */
    private View btnConvert;

    @UiThread
    public FormatSetMainActivity_ViewBinding(final FormatSetMainActivity target, View source) {
        this.target = target;

        View view;
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.mPlayerView, "field 'mPlayerView'", RxFFmpegPlayerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.formatsetmainSlidingTabs = Utils.findRequiredViewAsType(source, R.id.formatset_main_sliding_tabs, "field 'formatsetmainSlidingTabs'", TabLayout.class);
        target.formatsetmainViewpager = Utils.findRequiredViewAsType(source, R.id.formatset_main_viewpager, "field 'formatsetmainViewpager'", ViewPager.class);
        target.formatsetmainTxtMain = Utils.findRequiredViewAsType(source, R.id.formatset_main_txt_main, "field 'formatsetmainTxtMain'", TextView.class);
        target.formatsetmainTxtVideo = Utils.findRequiredViewAsType(source, R.id.formatset_main_txt_video, "field 'formatsetmainTxtVideo'", TextView.class);
        target.formatsetmainTxtAudio = Utils.findRequiredViewAsType(source, R.id.formatset_main_txt_audio, "field 'formatsetmainTxtAudio'", TextView.class);
        target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", LinearLayout.class);
        target.formatsetmainLayoutInfo = Utils.findRequiredViewAsType(source, R.id.formatset_main_layout_Info, "field 'formatsetmainLayoutInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.formatset_main_btn_convert, "method 'onViewClicked'");
        btnConvert = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap starts the conversion only once.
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
        // Copies target to a local before nulling the field, so the clears below still reach the
        // activity.
        FormatSetMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.mPlayerView = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.formatsetmainSlidingTabs = null;
        target.formatsetmainViewpager = null;
        target.formatsetmainTxtMain = null;
        target.formatsetmainTxtVideo = null;
        target.formatsetmainTxtAudio = null;
        target.tabview = null;
        target.formatsetmainLayoutInfo = null;

        // Removing the listener drops the button's reference to this binding and, through it, to
        // the activity.
        btnConvert.setOnClickListener(null);
        btnConvert = null;
    }
}
