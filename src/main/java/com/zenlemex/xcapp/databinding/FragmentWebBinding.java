/*
 * Abstract data-binding type for the web page, holding a WebVM that the layout's progress bar
 * reads. The vm field is the binding variable, and the layout's expressions use its visibility and
 * progress values.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.smtt.sdk.WebView;
import com.zenlemex.xcapp.module.web.WebVM;

/**
 * H5 页（X5 内核，布局 fragment_web）的绑定：进度条跟随 vm 的 visible/maxProgress/progress。
 */
public abstract class FragmentWebBinding extends ViewDataBinding {

    @Bindable
    public WebVM vm;

    /**
     * localFieldCount is forwarded to ViewDataBinding, which sizes its table of observed fields
     * from it.
     */
    public FragmentWebBinding(Object bindingComponent, View root, int localFieldCount, WebView webView) {
        super(bindingComponent, root, localFieldCount);
    }
}
