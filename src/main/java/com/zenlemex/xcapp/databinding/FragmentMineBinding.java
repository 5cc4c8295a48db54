/*
 * Abstract base for the "mine" screen binding. It exposes the text views and the clickable layout
 * that the implementation sets texts or listeners on, plus two bindable variables: a MineVM for
 * the displayed data and a click-handler object. The implementation resolves all views and passes
 * them in. This constructor keeps only the ten that bindings touch.
 */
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

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvInspectionSetting;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvAbout;

  /**
   * Holds the view from slot 1, a ConstraintLayout inside the layout root, not the root itself.
   * The implementation keeps the actual root separately.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTutorial;

  @NonNull
  public final TextView tvPermSetting;

  /**
   * Set as variable 3 by the impl. Clicks reach its owning fragment through getFragment(), and the
   * handler is read when the click happens.
   */
  @Bindable
  public MineFragment.ProxyClick mClickHandler;

  /**
   * Set as variable 2 by the implementation. Its orgName, name and mobile fields feed the text
   * views.
   */
  @Bindable
  public MineVM mViewModel;

  /**
   * Of the 24 view arguments, only the ten later used for text or click listeners are stored.
   */
  public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View divider, View divider2, View divider3,
      View divider4, Guideline guideline2, ImageView imageView2, ImageView imageView3, ImageFilterView ivHead,
      LinearLayout llUpgradeLayout, TextView textView12, TextView tvAbout, TextView tvDept,
      TextView tvInspectionSetting, TextView tvMobile, TextView tvPermSetting, TextView tvName,
      TextView tvScan, TextView tvTutorial, TextView tvUpgrade, TextView phoneText,
      View view, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tvAbout = tvAbout;
    this.tvDept = tvDept;
    this.tvInspectionSetting = tvInspectionSetting;
    this.tvMobile = tvMobile;
    this.tvPermSetting = tvPermSetting;
    this.tvName = tvName;
    this.tvScan = tvScan;
    this.tvTutorial = tvTutorial;
    this.phoneText = phoneText;
  }
}
