/*
 * Wires ten views of the MineFragment layout to the fragment's single onViewClicked handler, and
 * later unwires them. The constructor looks up each view by id in source and keeps it in a field.
 * It then attaches a DebouncingOnClickListener that passes the clicked view to
 * target.onViewClicked, so the handler has to tell the ten views apart from the View it receives.
 * unbind clears target first, then removes every listener and drops every view reference. It can
 * succeed only once per binding, because a second call finds target null and throws.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the clicks; it becomes null in unbind, and unbind uses that to detect a
   * repeated call.
   */
  private MineFragment target;

  /**
   * Each view field exists only so unbind can remove the listener later, so the constructor and
   * unbind must cover the same set of views.
   */
  private View viewMineItemMytask;

  private View viewMineItemFinishtask;

  private View viewMineItemSetting;

  private View viewMineItemDownload;

  private View viewMineSoftlist;

  private View viewMineVip;

  private View viewIvAvatar;

  private View viewFlAvatar;

  private View viewIvMineAvatar;

  private View viewMineShare;

  /**
   * Must run on the UI thread after the layout holding all ten ids is inflated into source.
   * findRequiredView throws if an id is absent, and the quoted method text is used in that error.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup, so the field assignment after each lookup is what
    // keeps the reference for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.mine_item_mytask, "method 'onViewClicked'");
    viewMineItemMytask = view;
    // A debouncing listener lets a quick double tap reach onViewClicked only once instead of
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view that was tapped, which is the only thing distinguishing the ten bindings
        // inside onViewClicked.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_finishtask, "method 'onViewClicked'");
    viewMineItemFinishtask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_setting, "method 'onViewClicked'");
    viewMineItemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_download, "method 'onViewClicked'");
    viewMineItemDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_softlist, "method 'onViewClicked'");
    viewMineSoftlist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_vip, "method 'onViewClicked'");
    viewMineVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Three avatar views (iv_avatar, fl_avatar, iv_mine_avatar) all feed the same handler as the
    // menu items.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "method 'onViewClicked'");
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_avatar, "method 'onViewClicked'");
    viewFlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "method 'onViewClicked'");
    viewIvMineAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share, "method 'onViewClicked'");
    viewMineShare = view;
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
    // The check runs before anything is cleared, so a second unbind fails with a clear message
    // rather than calling setOnClickListener on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener detaches the anonymous class that captured target, so the view stops
    // holding the fragment.
    viewMineItemMytask.setOnClickListener(null);
    viewMineItemMytask = null;
    viewMineItemFinishtask.setOnClickListener(null);
    viewMineItemFinishtask = null;
    viewMineItemSetting.setOnClickListener(null);
    viewMineItemSetting = null;
    viewMineItemDownload.setOnClickListener(null);
    viewMineItemDownload = null;
    viewMineSoftlist.setOnClickListener(null);
    viewMineSoftlist = null;
    viewMineVip.setOnClickListener(null);
    viewMineVip = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewFlAvatar.setOnClickListener(null);
    viewFlAvatar = null;
    viewIvMineAvatar.setOnClickListener(null);
    viewIvMineAvatar = null;
    viewMineShare.setOnClickListener(null);
    viewMineShare = null;
  }
}
