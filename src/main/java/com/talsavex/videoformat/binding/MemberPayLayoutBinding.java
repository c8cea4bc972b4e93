/*
 * Binds the member payment layout to a user and an activity: setUser and setActivity store the
 * value, set a dirty bit and request a rebind, and executeBindings later reads and clears those
 * bits to decide which views to refresh. User bits drive the avatar, crown icon and two text
 * views; activity bits drive the click listeners on the pay and close buttons, which forward
 * clicks through one reusable MemberPayClickHandler. invalidateAll sets a separate bit that both
 * groups treat as changed.
 */
package com.talsavex.videoformat.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.BR;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.mvvm.view.MemberPayActivity;
import com.talsavex.videoformat.binding2.ImageBindingAdapter;

public class MemberPayLayoutBinding extends MemberPayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.action, 7);
    sViewsWithIds.put(R.id.headerLayout, 8);
    sViewsWithIds.put(R.id.vip, 9);
    sViewsWithIds.put(R.id.backIcon, 10);
    sViewsWithIds.put(R.id.pageTitle, 11);
    sViewsWithIds.put(R.id.bottomBar, 12);
    sViewsWithIds.put(R.id.contentContainer, 13);
    sViewsWithIds.put(R.id.benefitList, 14);
    sViewsWithIds.put(R.id.imgContainer, 15);
    sViewsWithIds.put(R.id.priceList, 16);
  }

  @NonNull
  private final RelativeLayout mboundView0;
  @Nullable
  private MemberPayClickHandler mActivityClick;

  public MemberPayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 slots: the root at 0, tagged views at 1 to 6, id'd views at 7 to 16.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private MemberPayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (Button) bindings[6]
        , (ImageView) bindings[10]
        , (ImageView) bindings[1]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[15]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[2]
        , (RecyclerView) bindings[16]
        , (RelativeLayout) bindings[8]
        , (RecyclerView) bindings[14]
        , (TextView) bindings[11]
        , (TextView) bindings[4]
        , (View) bindings[9]
        );
    // Tags are cleared only after super has run, because these fields are assigned there.
    this.payButton.setTag(null);
    this.closeButton.setTag(null);
    this.avatarView.setTag(null);
    this.crownIcon.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.statusText.setTag(null);
    this.expireText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone stands for everything changed: the 0x5 and 0x6 tests in executeBindings both
        // match it.
        mDirtyFlags = 0x4L;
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
    // An id matching neither variable returns false and leaves the binding unchanged.
    if (BR.user == variableId) {
      setUser((LoginBean.UserBean) variable);
    }
    else if (BR.activity == variableId) {
      setActivity((MemberPayActivity) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setActivity(@Nullable MemberPayActivity Activity) {
    this.activity = Activity;
    // The field is written before the bit is set, so a rebind that sees 0x2 also sees the new
    // activity.
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }
  @Override
  public void setUser(@Nullable LoginBean.UserBean User) {
    this.user = User;
    synchronized(this) {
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
        // Flags are copied and cleared under the lock so a setter running during the rebind leaves
        // its bit for the next pass instead of having it wiped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean userIsMember = false;
    LoginBean.UserBean user = this.user;
    MemberPayActivity activity = this.activity;
    String userAvatar;
    Drawable memberDrawable;
    String userNickname;

    // Example: after construction the flags are 0x4, so with no user the avatar and nickname are
    // null, userIsMember stays false and the crown uses ic_no_vip.
    if ((dirtyFlags & 0x5L) != 0) {
        if (user != null) {
          userIsMember = user.isMember();
          userAvatar = user.getAvatar();
          userNickname = user.getUser_nickname();
        }
        else {
          userAvatar = null;
          userNickname = null;
        }
      if((dirtyFlags & 0x5L) != 0) {
        if(userIsMember) {
            // The membership branch is recorded in the local flags; 0x40 is what later lets the
            // expiry text be built.
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
      }
        memberDrawable = AppCompatResources.getDrawable(crownIcon.getContext(),
            userIsMember ? R.drawable.ic_vip : R.drawable.ic_no_vip);
    }
    else {
        memberDrawable = null;
        userNickname = null;
        userAvatar = null;
    }
    MemberPayClickHandler activityClick;
    // When 0x6 is set but the activity is null, activityClick stays null and the buttons'
    // listeners are removed below.
    if ((dirtyFlags & 0x6L) != 0 && activity != null) {
        if (mActivityClick == null) {
            // The handler is made once and reused; only its target activity is replaced.
            mActivityClick = new MemberPayClickHandler();
        }
        activityClick = mActivityClick.setActivity(activity);
    }
    else {
        activityClick = null;
    }
    // Example: a member user set with setUser gives flags 0x1 | 0x10 | 0x40 = 0x51, so this is the
    // fixed prefix plus getMem_time(); for a non-member 0x40 is unset and this stays null.
    String memberExpireText = (dirtyFlags & 0x40L) != 0
        ? "到期时间:" + (user != null ? user.getMem_time() : null) : null;
    // Members get the expiry string; non-members and a null user get the fixed not-a-member text.
    String memberStatusText = (dirtyFlags & 0x5L) != 0
        ? (userIsMember ? memberExpireText : "暂未开通会员") : null;
    if ((dirtyFlags & 0x6L) != 0) {
        this.payButton.setOnClickListener(activityClick);
        this.closeButton.setOnClickListener(activityClick);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // statusText receives the nickname and expireText receives the membership status string
        // built above.
        ImageBindingAdapter.loadRoundImage(this.avatarView, userAvatar);
        ImageViewBindingAdapter.setImageDrawable(this.crownIcon, memberDrawable);
        TextViewBindingAdapter.setText(this.statusText, userNickname);
        TextViewBindingAdapter.setText(this.expireText, memberStatusText);
    }
  }
  public static class MemberPayClickHandler implements android.view.View.OnClickListener{
    private MemberPayActivity value;
    public MemberPayClickHandler setActivity(MemberPayActivity value) {
      this.value = value;
      // Returning null for a null activity lets executeBindings install no listener at all.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards a click on either button, with the clicked view, to the activity's onClick.
      this.value.onClick(arg0);
    }
  }
  /* dirty flags:
      0x1L: user
      0x2L: activity
      0x4L: invalidate all
      0x8L, 0x20L: user is not a member
      0x10L, 0x40L: user is a member
  */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
