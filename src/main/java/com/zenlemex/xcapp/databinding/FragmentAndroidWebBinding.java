/*
 * Exposes a @Bindable WebVM field, mWebVm; the constructor accepts the mapped WebView without
 * storing it and passes only component, root and field count up.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.web.WebVM;

public abstract class FragmentAndroidWebBinding extends ViewDataBinding {
  @Bindable
  public WebVM mWebVm;

  public FragmentAndroidWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
       WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
