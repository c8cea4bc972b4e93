/*
 * Wires HomeFragment's annotated fields and click handler to views in its layout. The constructor
 * finds eight views by id and sets the fields; Utils.findRequiredView* throws if a view is missing
 * or of the wrong type. It also wraps five clickable views in DebouncingOnClickListener, and each
 * one forwards to onViewClicked. unbind undoes this by nulling the fields and detaching the
 * listeners, and it can run only once per binding.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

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
import com.littlejie.circleprogress.WaveProgress;
import com.maning.imagebrowserlibrary.view.indicator.CircleIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View viewConvertClick;
  private View viewExtractClick;
  private View viewCameraClick;
  private View viewGalleryClick;
  private View viewSettingClick;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.homeProgressBar = Utils.findRequiredViewAsType(source, R.id.home_progressBar, "field 'homeProgressBar'", WaveProgress.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.mFunctionViewPager = Utils.findRequiredViewAsType(source, R.id.mFunctionViewPager, "field 'mFunctionViewPager'", ViewPager.class);
    target.mFunctionIndicator = Utils.findRequiredViewAsType(source, R.id.mFunctionIndicator, "field 'mFunctionIndicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_deal_zhuanxiang, "method 'onViewClicked'");
    viewConvertClick = view;
    // The debouncing wrapper drops rapid repeat clicks and passes the clicked view on, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_deal_tiqu, "method 'onViewClicked'");
    viewExtractClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_home_camera, "method 'onViewClicked'");
    viewCameraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_home_gallery, "method 'onViewClicked'");
    viewGalleryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_home_setting, "method 'onViewClicked'");
    viewSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulling is why HomeFragment checks homeProgressBar and viewPager for null in code that
    // runs after onDestroyView.
    target.appBar = null;
    target.collapsingToolbar = null;
    target.homeProgressBar = null;
    target.toolbar = null;
    target.viewPager = null;
    target.indicator = null;
    target.mFunctionViewPager = null;
    target.mFunctionIndicator = null;

    // Removing the listeners stops the views from holding references to the fragment through the
    // click wrappers.
    viewConvertClick.setOnClickListener(null);
    viewConvertClick = null;
    viewExtractClick.setOnClickListener(null);
    viewExtractClick = null;
    viewCameraClick.setOnClickListener(null);
    viewCameraClick = null;
    viewGalleryClick.setOnClickListener(null);
    viewGalleryClick = null;
    viewSettingClick.setOnClickListener(null);
    viewSettingClick = null;
  }
}
