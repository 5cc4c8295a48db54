/*
 * Abstract base for the binding of a layout with a ConstraintLayout row, three dividers, three
 * images, a Switch and four text views. Its constructor receives those views typed and passes the
 * binding component, root and observed-field count to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentInspectionSettingBinding extends ViewDataBinding {
  public FragmentInspectionSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clOffLineMap, View divider,
      View divider6, View divider7, ImageView imageView4, ImageView imageView5,
      ImageView imageView6, Switch switch1, TextView textView17, TextView textView18,
      TextView textView19, TextView textView20) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
