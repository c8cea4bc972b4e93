/*
 * Abstract base for the user center binding, keeping as public fields the back and logout buttons,
 * the avatar view and its card, and the status and nickname texts, plus a bindable user variable.
 * The constructor is handed every mapped view, including the app bar, toolbar, crown and info
 * views, but stores only these six. setUser is left to the subclass, which also triggers the
 * rebind.
 */
package com.talsavex.videoformat.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talsavex.videoformat.bean.LoginBean;
import com.google.android.material.appbar.AppBarLayout;

public abstract class UserCenterBinding extends ViewDataBinding {

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final CardView avatarCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView nicknameText;

  /**
   * The value the subclass reads to fill the avatar, nickname and status.
   */
  @Bindable
  protected LoginBean.UserBean user;

  protected UserCenterBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button backButton,
      Button logoutButton, CardView crownBg, ImageView crownIcon, ImageView infoIcon,
      ImageView avatarView, CardView avatarCard, Toolbar toolbar, TextView statusText,
      TextView nicknameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.logoutButton = logoutButton;
    this.avatarView = avatarView;
    this.avatarCard = avatarCard;
    this.statusText = statusText;
    this.nicknameText = nicknameText;
  }

  public abstract void setUser(@Nullable LoginBean.UserBean user);

}
