/*
 * Binds a layout of inputs, a radio group, a camera frame and a Flow helper that has no
 * expressions. It locates the twelve id-mapped views plus the FrameLayout root in one mapBindings
 * pass and hands them to the base constructor. Two variables are accepted by id: a VM (2) and a
 * ProxyClick listener (3). The dirty flag is set by invalidateAll and cleared by executeBindings,
 * and because no observable is registered, onFieldChange reports no effect.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.xcapp.R;

public class FragmentInfoReportBindingImpl extends FragmentInfoReportBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slots 1 to 12 come from ids and slot 0 is the tagged FrameLayout root, giving the array
        // length of 13 used below.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.tvXcType, 1);
        viewIdMap.put(R.id.rgXcType, 2);
        viewIdMap.put(R.id.rbQxxc, 3);
        viewIdMap.put(R.id.rbJbxc, 4);
        viewIdMap.put(R.id.tvXcAddress, 5);
        viewIdMap.put(R.id.etXcAddress, 6);
        viewIdMap.put(R.id.etPersons, 7);
        viewIdMap.put(R.id.clEvidenceLayout, 8);
        viewIdMap.put(R.id.flowMedia, 9);
        viewIdMap.put(R.id.flCamera1, 10);
        viewIdMap.put(R.id.tvCancel, 11);
        viewIdMap.put(R.id.tvSave, 12);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public FragmentInfoReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    private FragmentInfoReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's parameter order, not slot order: clEvidenceLayout (slot
        // 8) comes first and tvXcType (slot 1) last.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (com.zenlemex.xcapp.common.customview.CameraFrameLayout) bindings[10]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[9]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers set mDirtyFlags to all ones before this runs; invalidateAll cuts it
        // to 0x4 and requests a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Id 2 is checked before id 3. Any other id returns false, so the caller knows the
        // variable was not taken.
        if (2 == variableId) {
            setVm((com.zenlemex.xcapp.module.inforeport.InfoReportVM) variable);
        }
        else if (3 == variableId) {
            // A value that is not the fragment's ProxyClick throws ClassCastException here.
            setFragmentListener((com.zenlemex.xcapp.module.inforeport.InfoReportFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlemex.xcapp.module.inforeport.InfoReportVM Vm) {
    }
    public void setFragmentListener(@Nullable com.zenlemex.xcapp.module.inforeport.InfoReportFragment.ProxyClick FragmentListener) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, as no view here takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
