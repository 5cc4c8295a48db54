/*
 * Abstract base for the binding of a layout with text inputs, a radio group and its buttons, a
 * camera frame, a Flow helper and text views. The constructor takes one typed argument per view
 * and passes the binding component, root view and observed-field count to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.common.customview.CameraFrameLayout;

public abstract class FragmentInfoReportBinding extends ViewDataBinding {
  public FragmentInfoReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clEvidenceLayout, EditText etPersons, EditText etXcAddress,
      CameraFrameLayout flCamera1, Flow flowMedia, RadioButton rbJbxc, RadioButton rbQxxc,
      RadioGroup rgXcType, TextView tvCancel, TextView tvSave, TextView tvXcAddress,
      TextView tvXcType) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
