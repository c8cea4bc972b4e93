/*
 * Binds a layout with a LinearLayout root containing an icon, container, checkbox and title text,
 * handing those views to CheckItemBinding. Nothing is data bound, so the only state is one dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package com.talsavex.videoformat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsavex.videoformat.R;

public class LoginLayoutBinding extends CheckItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.checkBox, 3);
    sViewsWithIds.put(R.id.titleText, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public LoginLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 and the four ids from sViewsWithIds at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LoginLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the CheckItemBinding constructor, not slot order, so the checkbox
    // from slot 3 goes first and the icon from slot 1 second.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[3]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[4]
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
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero flag, including the all-ones initial value, counts as pending.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts every id and stores nothing, since this binding declares no variables.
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
        // Clearing the flags is the whole rebind; no view is updated from data.
        mDirtyFlags = 0;
    }
  }
  // dirty flag: 0x1L is set by invalidateAll()
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
