/*
 * Abstract base for the binding of a fragment layout built from cards, menu rows and membership
 * text, exposing ten of its views as public final fields for callers. The constructor receives
 * every mapped view, including the app bar, avatar, name, menu items and scroll view, but keeps
 * only the user and membership cards, settings icon, three menu layouts, the vip, expiry and vip
 * card texts and the square background image. Subclasses implement setFragment; this base declares
 * no fragment field.
 */
package com.talsavex.videoformat.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.talsavex.videoformat.mvp.fragment.MineFragment;
import com.google.android.material.appbar.AppBarLayout;

public abstract class MoreFragmentBinding extends ViewDataBinding {

  @NonNull
  public final CardView userCard;

  @NonNull
  public final CardView vipCard;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final LinearLayout menuLayout1;

  @NonNull
  public final LinearLayout menuLayout2;

  @NonNull
  public final LinearLayout menuLayout3;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final TextView expireText;

  @NonNull
  public final TextView vipKaText;

  @NonNull
  public final ImageView vipSquareBg;

  /**
   * Only the parameters assigned below outlive construction; the others, such as the open buttons,
   * item containers and m1 to m6 texts, are dropped once this returns.
   */
  protected MoreFragmentBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CardView userCard,
      CardView vipCard, TextView vipIcon, TextView userExpireText,
      ImageView settingsIcon, LinearLayout menuLayout1, LinearLayout menuLayout2,
      LinearLayout container, LinearLayout menuLayout3, ImageView openBtn1,
      ImageView openBtn2, ImageView openBtn3, ImageView openBtn4,
      ImageView openBtn5, LinearLayout itemContainer1, LinearLayout itemContainer2,
      LinearLayout itemContainer3, LinearLayout itemContainer4, LinearLayout itemContainer5,
      LinearLayout itemContainer6, LinearLayout itemContainer7, ImageView avatarIcon, TextView nameText,
      TextView m1, TextView m2, TextView m3, TextView m4, TextView m5, TextView m6,
      NestedScrollView scrollView, TextView vipText, TextView expireText,
      TextView vipKaText, ImageView vipSquareBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userCard = userCard;
    this.vipCard = vipCard;
    this.settingsIcon = settingsIcon;
    this.menuLayout1 = menuLayout1;
    this.menuLayout2 = menuLayout2;
    this.menuLayout3 = menuLayout3;
    this.vipText = vipText;
    this.expireText = expireText;
    this.vipKaText = vipKaText;
    this.vipSquareBg = vipSquareBg;
  }

  public abstract void setFragment(@Nullable MineFragment fragment);

}
