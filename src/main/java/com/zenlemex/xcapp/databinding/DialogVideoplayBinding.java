/*
 * Takes the mapped ImageView and TextureView but stores neither; only component, root and field
 * count reach ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogVideoplayBinding extends ViewDataBinding {

  public DialogVideoplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, TextureView mVideo) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
