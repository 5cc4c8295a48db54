package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Keeps no fields. The ten view arguments only fix the constructor signature, and callers must
 * pass them in this order.
 */
public abstract class FragmentConstantBinding extends ViewDataBinding {
  public FragmentConstantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, TextInputEditText editAddress, TextInputEditText editAircraftType,
      TextInputEditText editAirport, TextInputEditText editArea, TextInputEditText editDepartment,
      TextInputEditText editPilot, Switch swIsManager, TextView tvCheckAirport,
      TextView tvCheckConst) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
