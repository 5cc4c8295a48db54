/*
 * Abstract data-binding type for the tutorial page layout, adding no members of its own.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 使用教程页（布局 fragment_tutorial）的绑定
 */
public abstract class FragmentTutorialBinding extends ViewDataBinding {

    public FragmentTutorialBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
