/*
 * Drives the detail screen's ProgressBar from a DetailVM held in the inherited vm field. The VM's
 * visible, maxProgress and progress observables are watched as local fields 0, 1 and 2. setVm and
 * each observable callback OR a bit into mDirtyFlags and request a rebind. executeBindings takes
 * and clears the bits, refreshes only the affected observables, re-registers them, and then sets
 * max, progress and visibility in that order. Bit 3 marks a new VM and bit 4 a full invalidation;
 * both are part of every mask, so either one refreshes all three values.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.xcapp.R;

public class FragmentDetailBindingImpl extends FragmentDetailBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        // The WebView is located by id into slot 2, after the tagged container (0) and progress
        // bar (1).
        viewIdMap.put(R.id.webView, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    public FragmentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array that mapBindings fills: two tagged views plus one
        // id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private FragmentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The same count, 3, tells ViewDataBinding how many observable slots to keep for
        // updateRegistration.
        super(bindingComponent, root, 3
            , (com.tencent.smtt.sdk.WebView) bindings[2]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Runs after field initializers have filled mDirtyFlags with all ones, replacing that with
        // 0x10 so the first pass is a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings (0x19, 0x1a, 0x1c) contains 0x10, so this one bit
                // reapplies all three properties.
                mDirtyFlags = 0x10L;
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
        // Only id 2 is known. Its value must be a DetailVM or the cast throws ClassCastException.
        if (2 == variableId) {
            setVm((com.zenlemex.xcapp.module.details.DetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlemex.xcapp.module.details.DetailVM Vm) {
        // Assigned outside the lock; executeBindings reads it once into a local at the start of
        // its pass.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // 2 is the property id of vm, the same id that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 match the updateRegistration calls for visible, maxProgress and
        // progress; any other slot yields false.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChanged(fieldId);
            case 1 :
                return onMaxChanged(fieldId);
            case 2 :
                return onProgressChanged(fieldId);
        }
        return false;
    }
    // field id 0 means every property of the observable changed
    public final boolean onVisibilityChanged(int fieldId) {
        // Only a whole-object change is handled here; true tells ViewDataBinding to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onMaxChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onProgressChanged(int fieldId) {
        // Bit 0x4 is tested only by the 0x1c mask, so only setProgress is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are swapped out atomically; a change landing after this point sets a new bit and
        // requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmVisibleViewGONEViewVISIBLE = 0;
        java.lang.Boolean vmVisibleGet = null;
        int vmMaxProgressGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> vmProgress = null;
        com.zenlemex.xcapp.module.details.DetailVM vm = this.vm;
        androidx.databinding.ObservableField<java.lang.Integer> vmMaxProgress = null;
        java.lang.Integer vmMaxProgressValue = null;
        java.lang.Integer vmProgressValue = null;
        int vmProgressGet = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> vmVisible = null;

        // Mask 0x19 covers visible (0x1), a new VM (0x8) and invalidateAll (0x10). Example:
        // invalidateAll gives 0x10, and 0x10 & 0x19 = 0x10, so this block runs.
        if ((dirtyFlags & 0x19L) != 0) {



                if (vm != null) {
                    // read vm.visible
                    vmVisible = vm.getVisible();
                }
                // Called even when vmVisible is null, so that a listener left over from a previous
                // VM is removed from slot 0.
                updateRegistration(0, vmVisible);


                if (vmVisible != null) {
                    // read vm.visible.get()
                    vmVisibleGet = vmVisible.get();
                }

                // A null Boolean from a missing VM or an empty field unboxes to false, giving
                // GONE.
                vmVisibleViewGONEViewVISIBLE = ((androidx.databinding.ViewDataBinding.safeUnbox(vmVisibleGet)) ? (android.view.View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1aL) != 0) {



                if (vm != null) {
                    // read vm.maxProgress
                    vmMaxProgress = vm.getMaxProgress();
                }
                // Keeps slot 1 listening to the current maxProgress observable, or clears it when
                // there is none.
                updateRegistration(1, vmMaxProgress);


                if (vmMaxProgress != null) {
                    // read vm.maxProgress.get()
                    vmMaxProgressValue = vmMaxProgress.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.maxProgress.get())
                vmMaxProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxProgressValue);
        }
        // Mask 0x1c covers progress (0x4), a new VM or a full refresh; a null progress value
        // becomes 0 through safeUnbox.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (vm != null) {
                    // read vm.progress
                    vmProgress = vm.getProgress();
                }
                updateRegistration(2, vmProgress);


                if (vmProgress != null) {
                    // read vm.progress.get()
                    vmProgressValue = vmProgress.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.progress.get())
                vmProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Max is set first because ProgressBar clamps progress to its maximum, so a new
            // progress value is not cut against a stale, smaller max.
            this.progressBar.setMax(vmMaxProgressGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.progressBar.setProgress(vmProgressGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.progressBar.setVisibility(vmVisibleViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.visible
        flag 1 (0x2L): vm.maxProgress
        flag 2 (0x4L): vm.progress
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
