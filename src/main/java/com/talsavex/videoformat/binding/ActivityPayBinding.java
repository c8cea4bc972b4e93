/*
 * Binds a layout whose root is a LinearLayout holding an app bar, toolbar, title and list, passing
 * those views up to AppBarListBinding. The layout has no bound variables, so dirty tracking only
 * records a full invalidation and executeBindings just clears it.
 */
package com.talsavex.videoformat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.AppBarLayout;

public class ActivityPayBinding extends AppBarListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.appBar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.list, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ActivityPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four id'd views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the AppBarListBinding constructor order rather than slot order, e.g. the
    // list in slot 4 comes before the title in slot 3.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[3]
        , (Toolbar) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the root's layout tag now that the views are mapped; setRootTag then records this
    // binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, since 0x1 is the only flag this binding uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without storing anything; there are no variable fields here.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No view properties depend on data here, so a rebind only marks the binding clean.
        mDirtyFlags = 0;
    }
  }
  // dirty flag: 0x1L is set by invalidateAll()
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
