/*
 * Abstract base for bindings of a row with a checkbox, container and title text, exposing those
 * three views as public final fields. The icon view is taken by the constructor but not stored.
 */
package com.talsavex.videoformat.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckItemBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  protected CheckItemBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ImageView iconView, LinearLayout container, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
    this.titleText = titleText;
  }
}
