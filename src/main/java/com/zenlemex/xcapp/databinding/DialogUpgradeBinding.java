/*
 * Keeps the root CardView of the mapped layout; the constructor accepts five more views, a
 * ConstraintLayout, FrameLayout, ImageView and two TextViews, but stores none, passing only
 * component, root and field count to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DialogUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  public DialogUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, FrameLayout flTitle, ImageView ivClose, CardView cardView,
      TextView tvUpgrade, TextView tvUpgradeContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }
}
