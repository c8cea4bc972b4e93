/*
 * Fills MyTaskFragment's toolbar, tab layout, view pager and ad container fields from the inflated
 * layout, checking each id and type. unbind sets all four back to null and throws if called a
 * second time.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.videoformat.R;
import com.google.android.material.tabs.TabLayout;

public class MyTaskFragment_ViewBinding implements Unbinder {
  private MyTaskFragment target;

  @UiThread
  public MyTaskFragment_ViewBinding(MyTaskFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myTaskTablayout = Utils.findRequiredViewAsType(source, R.id.my_task_tablayout, "field 'myTaskTablayout'", TabLayout.class);
    target.myTaskViewpager = Utils.findRequiredViewAsType(source, R.id.my_task_viewpager, "field 'myTaskViewpager'", ViewPager.class);
    // layoutContent is bound here as well; MyTaskFragment's ad listener relies on it being
    // non-null until unbind.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared before the four fields are nulled, which marks the
    // binding as spent.
    MyTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.myTaskTablayout = null;
    target.myTaskViewpager = null;
    target.layoutContent = null;
  }
}
