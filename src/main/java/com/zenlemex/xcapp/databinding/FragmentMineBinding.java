package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.main.mine.MineFragment;
import com.zenlemex.xcapp.module.main.mine.MineVM;

/**
 * Base for the profile layout. It keeps the content root and nine text views; the dividers,
 * images, guideline and other views passed in are dropped.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView feedbackItem;

  @NonNull
  public final TextView helpItem;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView profileItem;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView settingsItem;

  @NonNull
  public final TextView shareItem;

  /**
   * Set as variable 3 by the impl. Clicks reach its owning fragment through this$0, and the
   * handler is read when the click happens.
   */
  @Bindable
  public MineFragment.ProxyClick mClickHandler;

  @Bindable
  public MineVM mViewModel;

  public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View divider, View divider2, View divider3,
      View divider4, Guideline guideline, ImageView image, ImageView image2, ImageFilterView imageFilterView,
      LinearLayout layout, TextView textView, TextView profileItem, TextView nicknameText,
      TextView feedbackItem, TextView phoneText, TextView shareItem, TextView emailText,
      TextView helpItem, TextView settingsItem, TextView textView2, TextView balanceText,
      View view, View view2, View view3) {
    // The impl calls setTag(null) on each view assigned here, so these arguments must not be null.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.profileItem = profileItem;
    this.nicknameText = nicknameText;
    this.feedbackItem = feedbackItem;
    this.phoneText = phoneText;
    this.shareItem = shareItem;
    this.emailText = emailText;
    this.helpItem = helpItem;
    this.settingsItem = settingsItem;
    this.balanceText = balanceText;
  }
}
