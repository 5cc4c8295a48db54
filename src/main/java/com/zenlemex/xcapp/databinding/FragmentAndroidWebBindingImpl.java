/*
 * Binds the web page layout to a WebVM so that a ProgressBar follows the VM's observable
 * visibility, maximum and progress. Setting the VM, or a change in any of its three observables,
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits, re-reads only the dirty observables, re-registers listeners on them and pushes the values
 * into the ProgressBar. Bits 0 to 2 belong to the observables, bit 3 to the VM itself and bit 4 to
 * a full invalidation, and every mask contains bits 3 and 4, so either one reruns every branch.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.xcapp.R;

public class FragmentAndroidWebBindingImpl extends FragmentAndroidWebBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps the WebView's id to slot 2. Slots 0 and 1 go to the tagged container and progress
        // bar, so mapBindings needs an array of size 3.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.webView, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    public FragmentAndroidWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by slot, which
        // the private constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private FragmentAndroidWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots: visible, maxProgress and progress are registered as
        // local fields 0, 1 and 2 in executeBindings.
        super(bindingComponent, root, 3
            , (android.webkit.WebView) bindings[2]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the container; the progress bar gets the same
        // treatment below.
        this.container.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Field initializers have already set every dirty bit by this point; invalidateAll narrows
        // that to the full-refresh bit 0x10 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough, because every apply branch in executeBindings tests a mask
                // that includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set by setVm or a field change, means
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the VM; any other id is rejected with false, and a value for id 2 that
        // is not a WebVM fails the cast.
        if (2 == variableId) {
            setVm((com.zenlemex.xcapp.module.web.WebVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlemex.xcapp.module.web.WebVM Vm) {
        this.mWebVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Property id 2 is the same id that setVariable routes to setVm, so listeners on this
        // binding's vm property hear about the swap.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is visible, 1
        // is maxProgress and 2 is progress. Unknown slots report no change.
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
        // Returning true makes ViewDataBinding schedule a rebind; any other field id is ignored
        // and returns false.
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
                    // Marks maxProgress dirty, so only the setMax branch (mask 0x1a) reruns on the
                    // next pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onProgressChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks progress dirty; in executeBindings only the 0x1c mask includes this
                    // bit.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives mid-pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmVisibleViewGONEViewVISIBLE = 0;
        java.lang.Boolean vmVisibleGet = null;
        int vmMaxProgressGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> vmProgress = null;
        com.zenlemex.xcapp.module.web.WebVM vm = mWebVm;
        androidx.databinding.ObservableField<java.lang.Integer> vmMaxProgress = null;
        java.lang.Integer vmMaxProgressValue = null;
        java.lang.Integer vmProgressValue = null;
        int vmProgressGet = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> vmVisible = null;

        // 0x19 = visible (0x1) | vm (0x8) | full refresh (0x10). For example, after
        // onProgressChanged alone the flags are 0x4, so this block and the setVisibility branch
        // are skipped.
        if ((dirtyFlags & 0x19L) != 0) {



                if (vm != null) {
                    // read vm.visible
                    vmVisible = vm.getVisible();
                }
                // Registering a null observable (VM unset or getter returning null) drops the
                // listener previously held in slot 0, so an old VM's field stops driving this
                // view.
                updateRegistration(0, vmVisible);


                if (vmVisible != null) {
                    // read vm.visible.get()
                    vmVisibleGet = vmVisible.get();
                }

                // safeUnbox turns a null Boolean into false, so a missing VM or unset value hides
                // the bar with GONE rather than INVISIBLE.
                vmVisibleViewGONEViewVISIBLE = ((androidx.databinding.ViewDataBinding.safeUnbox(vmVisibleGet)) ? (android.view.View.VISIBLE) : (View.GONE));
        }
        // 0x1a = maxProgress (0x2) | vm | full refresh.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (vm != null) {
                    // read vm.maxProgress
                    vmMaxProgress = vm.getMaxProgress();
                }
                updateRegistration(1, vmMaxProgress);


                // A null maxProgress value unboxes to 0 below, which gives the bar a maximum of 0.
                if (vmMaxProgress != null) {
                    // read vm.maxProgress.get()
                    vmMaxProgressValue = vmMaxProgress.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.maxProgress.get())
                vmMaxProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxProgressValue);
        }
        // 0x1c = progress (0x4) | vm | full refresh; a null value unboxes to 0.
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

            // setMax runs before setProgress, so the new progress is checked against the updated
            // maximum rather than the old one.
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
