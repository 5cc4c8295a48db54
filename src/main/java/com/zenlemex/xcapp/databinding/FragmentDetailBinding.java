/*
 * Abstract base for the detail layout binding, exposing the bindable DetailVM field vm that
 * subclasses assign in setVm and read when applying bindings.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.details.DetailVM;
import com.tencent.smtt.sdk.WebView;

public abstract class FragmentDetailBinding extends ViewDataBinding {
  @Bindable
  public DetailVM vm;

  public FragmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
