/*
 * Abstract data-binding type for the password-recovery page layout; the page fills its content
 * area itself.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 找回密码页（布局 fragment_retrieve_password）的绑定：三步输入视图由页面放入 flContentLayout
 */
public abstract class FragmentRetrievePwdBinding extends ViewDataBinding {

    public FragmentRetrievePwdBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
