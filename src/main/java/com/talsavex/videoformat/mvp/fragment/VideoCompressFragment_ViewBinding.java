/*
 * Binds the compression fragment's views to its fields and sends clicks on the size label, the
 * play icon and the confirm button to its one onViewClicked handler. The constructor resolves each
 * required view by id from the inflated source and keeps the three clickable views so unbind can
 * remove their listeners. unbind may run once: it nulls the target first, then every field and
 * listener, so the released views keep no reference to the fragment.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class VideoCompressFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private VideoCompressFragment target;

    private View textvideoSizeView;

    private View mImgPlayView;

    private View btnokView;

    @UiThread
    public VideoCompressFragment_ViewBinding(final VideoCompressFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // after construction no bound field of the fragment is null.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.mLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'mLayoutPlayer'", FrameLayout.class);
        target.textSizeCalculate = Utils.findRequiredViewAsType(source, R.id.textSizeCalculate, "field 'textSizeCalculate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textvideoSize, "field 'textvideoSize' and method 'onViewClicked'");
        target.textvideoSize = Utils.castView(view, R.id.textvideoSize, "field 'textvideoSize'", TextView.class);
        textvideoSizeView = view;
        // The debouncing listener filters rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five level radios and the switch are bound only as fields; the fragment attaches
        // their change listeners itself in initData.
        target.radioLeve1 = Utils.findRequiredViewAsType(source, R.id.radioLeve1, "field 'radioLeve1'", RadioButton.class);
        target.radioLeve2 = Utils.findRequiredViewAsType(source, R.id.radioLeve2, "field 'radioLeve2'", RadioButton.class);
        target.radioLeve3 = Utils.findRequiredViewAsType(source, R.id.radioLeve3, "field 'radioLeve3'", RadioButton.class);
        target.radioLeve4 = Utils.findRequiredViewAsType(source, R.id.radioLeve4, "field 'radioLeve4'", RadioButton.class);
        target.radioLeve5 = Utils.findRequiredViewAsType(source, R.id.radioLeve5, "field 'radioLeve5'", RadioButton.class);
        target.switchKeepRatio = Utils.findRequiredViewAsType(source, R.id.switchKeepRatio, "field 'switchKeepRatio'", Switch.class);
        view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
        target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
        mImgPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm button has no field on the fragment, so it is held only here, so that its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.btnok, "method 'onViewClicked'");
        btnokView = view;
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
        VideoCompressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second call fails on the check above.
        this.target = null;

        target.toolbar = null;
        target.videoView = null;
        target.mLayoutPlayer = null;
        target.textSizeCalculate = null;
        target.textvideoSize = null;
        target.radioLeve1 = null;
        target.radioLeve2 = null;
        target.radioLeve3 = null;
        target.radioLeve4 = null;
        target.radioLeve5 = null;
        target.switchKeepRatio = null;
        target.mImgPlay = null;

        // Listeners are detached through the views held here, since the fragment's fields are
        // already null at this point.
        textvideoSizeView.setOnClickListener(null);
        textvideoSizeView = null;
        mImgPlayView.setOnClickListener(null);
        mImgPlayView = null;
        btnokView.setOnClickListener(null);
        btnokView = null;
    }
}
