/*
 * Binds the user center layout to one user: setUser stores it, sets a dirty bit and requests a
 * rebind, and executeBindings then fills the avatar, nickname and membership status from it.
 * Membership decides the status text, either the member's expiry time or a fixed prompt, and the
 * choice is recorded as a local flag before the text is built. invalidateAll sets its own bit,
 * which executeBindings treats the same as a changed user.
 */
package com.talsavex.videoformat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsavex.videoformat.BR;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.binding2.ImageBindingAdapter;
import com.google.android.material.appbar.AppBarLayout;

public class UserCenterLayoutBinding extends UserCenterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.appBar, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.avatarCard, 6);
    sViewsWithIds.put(R.id.crownIcon, 7);
    sViewsWithIds.put(R.id.crownBg, 8);
    sViewsWithIds.put(R.id.infoIcon, 9);
    // The view with id logOutBtn fills slot 10, which the constructor passes as logoutButton.
    sViewsWithIds.put(R.id.logOutBtn, 10);
    sViewsWithIds.put(R.id.backButton, 11);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  public UserCenterLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots: the root at 0, tagged views at 1 to 3, id'd views at 4 to 11.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private UserCenterLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in the base constructor's order, so the back button from slot 11 precedes the
    // logout button from slot 10.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[4]
        , (Button) bindings[11]
        , (Button) bindings[10]
        , (CardView) bindings[8]
        , (ImageView) bindings[7]
        , (ImageView) bindings[9]
        , (ImageView) bindings[1]
        , (CardView) bindings[6]
        , (Toolbar) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.avatarView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.statusText.setTag(null);
    this.nicknameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x2 makes the 0x3 tests in executeBindings pass, so the first rebind after
        // construction fills every view even before a user is set.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Any other id returns false and nothing changes.
    if (BR.user == variableId) {
      setUser((LoginBean.UserBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setUser(@Nullable LoginBean.UserBean User) {
    this.user = User;
    synchronized(this) {
      // The user is stored before flagging so the next executeBindings reads this user.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    LoginBean.UserBean user = this.user;
    boolean userIsMember = false;
    String memberStatus = null;
    String userAvatar;
    String userNickname;

    // Example: with user null the branch still runs under 0x2, giving a null avatar and nickname
    // and, since userIsMember stays false, the fixed prompt as status.
    if ((dirtyFlags & 0x3L) != 0) {
        if (user != null) {
          userIsMember = user.isMember();
          userAvatar = user.getAvatar();
          userNickname = user.getUser_nickname();
        }
        else {
          userAvatar = null;
          userNickname = null;
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(userIsMember) {
            // 0x8 gates the read of getMem_time(), so the expiry time is fetched only for members.
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
    }
    else {
        userAvatar = null;
        userNickname = null;
    }
    // Example: a member set through setUser makes the flags 0x1 | 0x8 = 0x9, so this reads the
    // member time; a non-member gives 0x5 and leaves it null.
    String userMemTime = (dirtyFlags & 0x8L) != 0 && user != null ? user.getMem_time() : null;
    if ((dirtyFlags & 0x3L) != 0) {
        // Non-members get the fixed prompt; members get the raw value of getMem_time() with no
        // prefix.
        memberStatus = !userIsMember ? "开通会员" : userMemTime;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // All three views are refreshed together whenever the user bit or the invalidate bit is
        // set.
        ImageBindingAdapter.loadRoundImage(this.avatarView, userAvatar);
        TextViewBindingAdapter.setText(this.statusText, memberStatus);
        TextViewBindingAdapter.setText(this.nicknameText, userNickname);
    }
  }
  /* dirty flags:
      0x1L: user
      0x2L: invalidate all
      0x4L: user is not a member
      0x8L: user is a member
  */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
