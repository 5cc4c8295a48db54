/*
 * Declares the abstract binding for the phone login layout; the password input container it
 * receives is not stored, and only the component, root and field count reach the base class.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentPhoneLoginBinding extends ViewDataBinding {

    public FragmentPhoneLoginBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout containerPwdInput) {
        super(bindingComponent, root, localFieldCount);
    }
}
