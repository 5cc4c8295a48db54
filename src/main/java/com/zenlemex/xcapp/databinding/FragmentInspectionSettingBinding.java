package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Keeps no fields. A subclass must still pass all twelve views in exactly this parameter order.
 */
public abstract class FragmentInspectionSettingBinding extends ViewDataBinding {
  public FragmentInspectionSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomContainer, View horizontalCenter,
      View verticalCenter0, View verticalCenter1, ImageView ivEnd, ImageView ivNorth,
      ImageView ivStart, Switch switchFlightRecord, TextView tvCancel, TextView tvEnd,
      TextView tvNorth, TextView tvStart) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
