/*
 * Declares the abstract binding for the organization layout; the list view passed in is not
 * stored, and only the component, root and field count reach the base class.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentOrganizationBinding extends ViewDataBinding {

    public FragmentOrganizationBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView organizationInfoList) {
        super(bindingComponent, root, localFieldCount);
    }
}
