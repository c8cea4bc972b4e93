/*
 * Abstract base for bindings of an app bar plus list layout, exposing the list and title views to
 * callers. The app bar and toolbar passed to the constructor are accepted but not kept as fields.
 */
package com.talsavex.videoformat.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  protected AppBarListBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView list,
      TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.title = title;
  }
}
