/*
 * Implements the generated binding for the password-change layout around a three-bit dirty mask.
 * Bit 1 marks a change in the observed visibility field, bit 2 a new view model, and bit 4 a full
 * rebind. Setters and field callbacks only set bits and request a rebind. executeBindings later
 * reads and clears the mask under the object lock, re-subscribes observer slot 0 to the current
 * view model's field, and pushes the resulting Boolean through two binding adapters. The
 * constructor ends with invalidateAll, so the first pass always runs.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.module.modifypwd.ModifyPwdVM;

import app.binding.BindingAdaptersKt;

/**
 * Binds the password-change screen. One observed Boolean, password visibility, sets both the
 * original-password input type and the eye icon.
 */
public class FragmentModifyPwdBindingImpl extends FragmentModifyPwdBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to bindings-array slots 3 to 10, which are found by id; slots 0 to 2
     * are the views whose tags the constructor clears after mapping.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    public FragmentModifyPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array length, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentModifyPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observer slot 0 for the visibility field.
        super(bindingComponent, root, 1, (EditText) bindings[6], (EditText) bindings[8], (EditText) bindings[1], (ImageView) bindings[2], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[9], (TextView) bindings[5]);
        this.etOriginalPwd.setTag(null);
        this.eyeToggle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits, which does no harm because 4
            // lies inside the mask 7 that executeBindings tests, so every bound value is
            // refreshed.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the view model; any other id returns false so the caller knows the
        // value was not taken.
        if (2 == variableId) {
            this.setVm((ModifyPwdVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setVm(@Nullable ModifyPwdVM Vm) {
        this.mViewModel = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangePasswordVisible(fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, the change sent for the whole field, marks bit 1; returning true asks the
     * base class to schedule a rebind.
     */
    public final boolean onChangePasswordVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a change that arrives mid-bind sets
            // fresh bits and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ModifyPwdVM vm = this.mViewModel;
        boolean passwordVisible = false;
        long ifFlag = dirtyFlags & 7L;
        if (ifFlag != 0L) {
            ObservableField<Boolean> passwordVisibleField = vm != null ? vm.getPasswordVisible() : null;
            // Moves the slot-0 observer to the current field, or drops it when the view model is
            // null, so a replaced view model's field stops triggering rebinds.
            this.updateRegistration(0, passwordVisibleField);
            // safeUnbox turns null into false: with no view model, or a field holding null, the
            // password is treated as hidden and the eye icon matches.
            passwordVisible = androidx.databinding.ViewDataBinding.safeUnbox(passwordVisibleField != null ? passwordVisibleField.get() : null);
        }

        // The visibility flag drives both the input type and the eye icon.
        if ((dirtyFlags & 7L) != 0L) {
            BindingAdaptersKt.setPassType1(this.etOriginalPwd, passwordVisible);
            BindingAdaptersKt.setPassSrc(this.eyeToggle, passwordVisible);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvOriginalPwdTip, 3);
        sViewsWithIds.put(R.id.tvNewPwdTip, 4);
        sViewsWithIds.put(R.id.tvSubNewPwdTip, 5);
        sViewsWithIds.put(R.id.etNewPwd, 6);
        sViewsWithIds.put(R.id.tvNewPwdSecondTip, 7);
        sViewsWithIds.put(R.id.etNewPwdSecond, 8);
        sViewsWithIds.put(R.id.tvPwdErrorTip, 9);
        sViewsWithIds.put(R.id.tvModifyPwdConfirm, 10);
    }
}
