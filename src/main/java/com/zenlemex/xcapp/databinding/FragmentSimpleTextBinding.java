/*
 * Abstract data-binding type for the page that shows a scanned text result.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 扫码文本结果页（布局 fragment_simple_text）的绑定
 */
public abstract class FragmentSimpleTextBinding extends ViewDataBinding {

    public FragmentSimpleTextBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
