/*
 * Abstract base for a layout combining a CustomMapView with bottom and finish panels and several
 * text views. The constructor takes each of those views typed and forwards the component, root and
 * observed-field count to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.common.evrorel.view.CustomMapView;

public abstract class FragmentInspectionBinding extends ViewDataBinding {
  public FragmentInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottomLayout, ConstraintLayout clFinishXc,
      ConstraintLayout clFinishXcLayout, CustomMapView mvXcMap, TextView tvFinishXc,
      TextView tvProblemCount, TextView tvProblemReport,
      TextView tvStartXc, TextView tvXcTime) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
