/*
 * Abstract data-binding type for the scan-to-login confirmation page layout; it adds nothing
 * beyond what ViewDataBinding provides.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 扫码登录确认页（布局 qr_login_fragment）的绑定
 */
public abstract class FragmentQrloginBinding extends ViewDataBinding {

    public FragmentQrloginBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
