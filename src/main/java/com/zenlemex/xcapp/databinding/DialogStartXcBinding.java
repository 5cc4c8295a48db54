/*
 * Exposes the views of dialog_start_xc as final fields and inflates that layout through
 * DataBindingUtil. Being abstract, it is instantiated only as a subclass.
 */
package com.zenlemex.xcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;

/**
 * 开始巡查确认框 dialog_start_xc 的绑定：内容与三个按钮
 */
public abstract class DialogStartXcBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChangeRiver;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDialogContent;

  /**
   * The constructor is protected, so only subclasses construct it. The ConstraintLayout is
   * accepted but not kept.
   */
  protected DialogStartXcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, CardView cardView, TextView tvCancel,
      TextView tvChangeRiver, TextView tvConfirm, TextView tvDialogContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.tvCancel = tvCancel;
    this.tvChangeRiver = tvChangeRiver;
    this.tvConfirm = tvConfirm;
    this.tvDialogContent = tvDialogContent;
  }

  @NonNull
  public static DialogStartXcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot set, the inflated view is added to root. The returned object is the
    // binding that data binding maps to this layout, typed by the generic return.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_start_xc, root, attachToRoot);
  }
}
