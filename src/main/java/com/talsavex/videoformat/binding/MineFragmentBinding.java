/*
 * Connects a layout's views to the view fields that the MoreFragmentBinding superclass constructor
 * takes. A static table maps 35 view ids to slots 1 to 35 of a 36-entry array. The constructor
 * fills that array with ViewDataBinding.mapBindings and passes each slot, cast to its view type,
 * to the superclass; slot 0 is the root LinearLayout. The single variable, fragment, is accepted
 * by setVariable but ignored by setFragment, and executeBindings evaluates no expressions. The
 * dirty flag therefore only records that a rebind was requested: construction sets it and requests
 * a rebind, and executeBindings clears it.
 */
package com.talsavex.videoformat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsavex.videoformat.mvp.fragment.MineFragment;
import com.google.android.material.appbar.AppBarLayout;

import com.talsavex.videoformat.BR;
import com.talsavex.videoformat.R;

public class MineFragmentBinding extends MoreFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The value stored for each id is its slot in the bindings array, and the cast list in the
     * constructor must use the same slots. For example, R.id.userCard is slot 32 and is passed
     * second, as a CardView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.menuLayout3, 2);
        sViewsWithIds.put(R.id.menuLayout1, 3);
        sViewsWithIds.put(R.id.vipSquareBg, 4);
        sViewsWithIds.put(R.id.expireText, 5);
        sViewsWithIds.put(R.id.settingsIcon, 6);
        sViewsWithIds.put(R.id.menuLayout2, 7);
        sViewsWithIds.put(R.id.vipText, 8);
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.vipKaText, 10);
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.vipIcon, 12);
        sViewsWithIds.put(R.id.vipCard, 13);
        sViewsWithIds.put(R.id.mine_share, 14);
        sViewsWithIds.put(R.id.openBtn5, 15);
        sViewsWithIds.put(R.id.m3, 16);
        sViewsWithIds.put(R.id.mine_item_download, 17);
        sViewsWithIds.put(R.id.openBtn3, 18);
        sViewsWithIds.put(R.id.m1, 19);
        sViewsWithIds.put(R.id.mine_item_finishtask, 20);
        sViewsWithIds.put(R.id.openBtn2, 21);
        sViewsWithIds.put(R.id.nameText, 22);
        sViewsWithIds.put(R.id.mine_softlist, 23);
        sViewsWithIds.put(R.id.openBtn4, 24);
        sViewsWithIds.put(R.id.m2, 25);
        sViewsWithIds.put(R.id.userExpireText, 26);
        sViewsWithIds.put(R.id.mine_item_mytask, 27);
        sViewsWithIds.put(R.id.openBtn1, 28);
        sViewsWithIds.put(R.id.m4, 29);
        sViewsWithIds.put(R.id.mine_item_setting, 30);
        sViewsWithIds.put(R.id.m6, 31);
        sViewsWithIds.put(R.id.userCard, 32);
        sViewsWithIds.put(R.id.mine_vip, 33);
        sViewsWithIds.put(R.id.iv_mine_avatar, 34);
        sViewsWithIds.put(R.id.m5, 35);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public MineFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the array size: slot 0 for the root plus the 35 table entries. A table entry with
        // a higher slot would need a larger size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private MineFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (CardView) bindings[32]
            , (CardView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[26]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[28]
            , (ImageView) bindings[21]
            , (ImageView) bindings[18]
            , (ImageView) bindings[24]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[33]
            , (LinearLayout) bindings[30]
            , (LinearLayout) bindings[14]
            , (ImageView) bindings[34]
            , (TextView) bindings[22]
            , (TextView) bindings[19]
            , (TextView) bindings[25]
            , (TextView) bindings[16]
            , (TextView) bindings[29]
            , (TextView) bindings[35]
            , (TextView) bindings[31]
            , (NestedScrollView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (ImageView) bindings[4]
            );
        // Slot 0 comes from the root itself, not from the id table.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Runs after the field initializer has set the all-ones value, so it leaves 0x2 as the
        // pending flag and schedules a rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use when
        // writing it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only value ever set here, and no code reads individual bits, only
                // whether the flag is non-zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag is the whole binding pass;
            // hasPendingBindings then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.fragment is recognized and any other id returns false. A value that is not a
            // MineFragment throws ClassCastException at this cast; null passes.
            if (BR.fragment == variableId) {
                setFragment((MineFragment) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Takes the fragment but stores and binds nothing, so setting it has no visible effect.
     */
    @Override
    public void setFragment(@Nullable MineFragment Fragment) {
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
