/*
 * Abstract base for the binding of a layout that holds six text inputs, a switch, a divider and
 * two text views. Its constructor forwards the binding component, root view and observed-field
 * count to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentConstantBinding extends ViewDataBinding {
  public FragmentConstantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider8, TextInputEditText etBaseAddress, TextInputEditText etFileAddress,
      TextInputEditText etHomeAddress, TextInputEditText etLoginAddress, TextInputEditText etPlatformAddress,
      TextInputEditText etWebAddress, Switch switchWeb, TextView tvConstantConfirm,
      TextView tvConstantRecover) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
