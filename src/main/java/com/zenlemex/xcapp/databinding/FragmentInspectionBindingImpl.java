/*
 * Locates the views of a layout built around a CustomMapView and runs the minimal ViewDataBinding
 * cycle, with no bound expressions or observed fields. mapBindings fills ten slots, the
 * ConstraintLayout root in slot 0 and nine views by id, and the private constructor casts them in
 * the superclass's parameter order. Only an InspectionVM under id 2 is accepted as a variable. The
 * dirty flag goes from invalidateAll's 0x2 to zero on each executeBindings.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.xcapp.R;

public class FragmentInspectionBindingImpl extends FragmentInspectionBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        // The id-mapped slots start at 1 because slot 0 holds the tagged root ConstraintLayout.
        viewIdMap.put(R.id.mvXcMap, 1);
        viewIdMap.put(R.id.clBottomLayout, 2);
        viewIdMap.put(R.id.tvStartXc, 3);
        viewIdMap.put(R.id.clFinishXcLayout, 4);
        viewIdMap.put(R.id.clFinishXc, 5);
        viewIdMap.put(R.id.tvFinishXc, 6);
        viewIdMap.put(R.id.tvXcTime, 7);
        viewIdMap.put(R.id.tvProblemCount, 8);
        viewIdMap.put(R.id.tvProblemReport, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 = the root plus nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private FragmentInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: evrorelMapView is slot 1 but the fourth argument.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.zenlemex.xcapp.common.evrorel.view.CustomMapView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial flags to 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any value under id 2 that is not an InspectionVM fails the cast; other ids return false.
        if (2 == variableId) {
            setVm((com.zenlemex.xcapp.module.main.inspection.InspectionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlemex.xcapp.module.main.inspection.InspectionVM Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so the pass only clears the flags to end the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
