/*
 * Accepts the mapped logo image and three text views without storing any of them; the superclass
 * gets only component, root and local field count.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentAboutBinding extends ViewDataBinding {

  public FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAboutLogo, TextView tvCopyRight, TextView tvPrivacy, TextView tvUserProtocol) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
