/*
 * Binds a layout of six text inputs, a switch, a divider and two text views that carries no
 * expressions, so the class only locates the views and keeps the ViewDataBinding lifecycle going.
 * The views are found once through mapBindings. The FrameLayout root is kept as rootLayout and the
 * rest are passed to the base constructor. With zero observed fields, invalidateAll sets a single
 * full-refresh bit and executeBindings only clears it again.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.xcapp.R;

public class FragmentConstantBindingImpl extends FragmentConstantBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slots 1 to 10 are taken by id and slot 0 is the tagged root, which is why mapBindings is
        // asked for 11 entries.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.etBaseAddress, 1);
        viewIdMap.put(R.id.etLoginAddress, 2);
        viewIdMap.put(R.id.etPlatformAddress, 3);
        viewIdMap.put(R.id.etHomeAddress, 4);
        viewIdMap.put(R.id.etFileAddress, 5);
        viewIdMap.put(R.id.etWebAddress, 6);
        viewIdMap.put(R.id.switchWeb, 7);
        viewIdMap.put(R.id.divider8, 8);
        viewIdMap.put(R.id.tvConstantRecover, 9);
        viewIdMap.put(R.id.tvConstantConfirm, 10);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public FragmentConstantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }
    private FragmentConstantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, matching onFieldChange, which reports no change for any slot.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the single bit 0x1 and schedules
        // a pass, which executeBindings clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing; no value here feeds executeBindings.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no bindings to apply; clearing the flags is what lets hasPendingBindings
        // report false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
