/*
 * Abstract base for the member payment screen binding, holding the views callers use (pay and
 * close buttons, avatar and crown images, status and expiry text, price and benefit lists) plus
 * two bindable variables, the activity and the user. The constructor receives every mapped view
 * but stores only those eight; the rest exist only as constructor arguments. Subclasses store the
 * variables and trigger rebinds through setActivity and setUser.
 */
package com.talsavex.videoformat.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.mvvm.view.MemberPayActivity;

public abstract class MemberPayBinding extends ViewDataBinding {

  @NonNull
  public final Button payButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView crownIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final RecyclerView benefitList;

  @NonNull
  public final TextView expireText;

  /**
   * Read by the subclass when wiring click listeners for the pay and close buttons.
   */
  @Bindable
  protected MemberPayActivity activity;

  /**
   * Source of the avatar, nickname, membership state and expiry time shown on screen.
   */
  @Bindable
  protected LoginBean.UserBean user;

  protected MemberPayBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount,
      Button payButton, Button closeButton, ImageView backIcon,
      ImageView avatarView, ImageView crownIcon, LinearLayout bottomBar,
      LinearLayout contentContainer, LinearLayout imgContainer, LinearLayout action,
      TextView statusText, RecyclerView priceList, RelativeLayout headerLayout,
      RecyclerView benefitList, TextView pageTitle, TextView expireText, View vip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payButton = payButton;
    this.closeButton = closeButton;
    this.avatarView = avatarView;
    this.crownIcon = crownIcon;
    this.statusText = statusText;
    this.priceList = priceList;
    this.benefitList = benefitList;
    this.expireText = expireText;
  }

  public abstract void setActivity(@Nullable MemberPayActivity activity);
  public abstract void setUser(@Nullable LoginBean.UserBean user);

}
