/*
 * Generated ButterKnife binding: the constructor looks up each view by id, stores it in the
 * activity's fields, and routes clicks on the remove, size-cut and confirm views to onViewClicked
 * through debouncing listeners. unbind reverses this, clearing the fields and detaching the three
 * listeners, and may run once.
 */
package com.talsavex.videoformat.mvp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.widget.CutPlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public class RemoveWaterMarkActivity_ViewBinding implements Unbinder {
    private RemoveWaterMarkActivity target;

    /**
     * Kept only so unbind can detach the click listeners it attached.
     */
    private View removeWaterMarkBtnView;
    private View sizeCutBtnView;
    private View confirmView;

    @UiThread
    public RemoveWaterMarkActivity_ViewBinding(final RemoveWaterMarkActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.watermarkPlayerView = Utils.findRequiredViewAsType(source, R.id.watermark_player_view, "field 'watermarkPlayerView'", CutPlayerView.class);
        target.framePlayer = Utils.findRequiredViewAsType(source, R.id.frame_player, "field 'framePlayer'", FrameLayout.class);
        // Found as a plain View first because it both fills a typed field and receives a click
        // listener.
        view = Utils.findRequiredView(source, R.id.remove_water_mark_btn, "field 'removeWaterMarkBtn' and method 'onViewClicked'");
        target.removeWaterMarkBtn = Utils.castView(view, R.id.remove_water_mark_btn, "field 'removeWaterMarkBtn'", MaterialCardView.class);
        removeWaterMarkBtnView = view;
        // ButterKnife's debouncing listener drops clicks arriving in quick succession before
        // calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.watermarkVideoplay = Utils.findRequiredViewAsType(source, R.id.watermark_videoplay, "field 'watermarkVideoplay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.size_cut_btn, "field 'sizeCutBtn' and method 'onViewClicked'");
        target.sizeCutBtn = Utils.castView(view, R.id.size_cut_btn, "field 'sizeCutBtn'", MaterialCardView.class);
        sizeCutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", SeekBar.class);
        target.mRecyclerViewLocation = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewLocation, "field 'mRecyclerViewLocation'", RecyclerView.class);
        target.mLinearLayoutLocation = Utils.findRequiredViewAsType(source, R.id.mLinearLayoutLocation, "field 'mLinearLayoutLocation'", LinearLayout.class);
        target.mLinearLayoutDelogtype = Utils.findRequiredViewAsType(source, R.id.mLinearLayoutDelogtype, "field 'mLinearLayoutDelogtype'", LinearLayout.class);
        target.mRadioDelogotype = Utils.findRequiredViewAsType(source, R.id.mRadioDelogotype, "field 'mRadioDelogotype'", RadioGroup.class);
        // Confirm has no field in the activity; this reference exists only for the listener and
        // its removal.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        confirmView = view;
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
        RemoveWaterMarkActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.watermarkPlayerView = null;
        target.framePlayer = null;
        target.removeWaterMarkBtn = null;
        target.watermarkVideoplay = null;
        target.sizeCutBtn = null;
        target.timeView = null;
        target.progressView = null;
        target.mRecyclerViewLocation = null;
        target.mLinearLayoutLocation = null;
        target.mLinearLayoutDelogtype = null;
        target.mRadioDelogotype = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbind.
        removeWaterMarkBtnView.setOnClickListener(null);
        removeWaterMarkBtnView = null;
        sizeCutBtnView.setOnClickListener(null);
        sizeCutBtnView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
