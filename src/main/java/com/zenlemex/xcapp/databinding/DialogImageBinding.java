package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogImageBinding extends ViewDataBinding {

  /**
   * Receives the mapped views in the order the Impl passes them. This class keeps none of them.
   */
  public DialogImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgDetail, ImageView touchImgView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
