/*
 * Keeps a progress bar in step with three observable fields of a WebVM: whether it is shown, its
 * maximum and its current progress. Setting the VM, or a change in one of its fields, sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under a
 * lock and reads only the fields whose bits are set. It re-registers listeners on those fields and
 * writes just the matching progress bar properties. Field changes come back through onFieldChange
 * under the slot number (0, 1 or 2) that each observable was registered with.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.module.web.WebVM;
import com.tencent.smtt.sdk.WebView;

public class FragmentWebBindingImpl extends FragmentWebBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the web view is found by its id, at index 2 of the bindings array; the root and the
        // progress bar are found through their layout tags at indexes 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 2);
    }

    // Dirty bits: 0x1 vm.visible, 0x2 vm.maxProgress, 0x4 vm.progress, 0x8 vm, 0x10 full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;

    public FragmentWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed on is the number of observable slots, one each for the visible, maximum and
        // progress fields registered in executeBindings.
        super(bindingComponent, root, 3, (WebView) bindings[2]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        progressBar = (ProgressBar) bindings[1];
        progressBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets all three progress bar properties even
        // before any VM is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns only the full-rebind bit 0x10; every mask in executeBindings includes it, so
            // the next pass refreshes all three properties.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 belongs to this layout; any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setVm((WebVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable WebVM vm) {
        this.vm = vm;
        synchronized (this) {
            // Bit 0x8 is part of every field mask, so a new VM, or null, makes the next pass
            // re-read and re-register all three fields.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one given to updateRegistration: 0 visible, 1 maximum, 2
        // progress. An unknown slot returns false and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeVmVisible(fieldId);
            case 1:
                return onChangeVmMax(fieldId);
            case 2:
                return onChangeVmProgress(fieldId);
        }
        return false;
    }

    public final boolean onChangeVmVisible(int fieldId) {
        // Only a field id of 0 counts as a change; any other id returns false and leaves the bits
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmMax(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmProgress(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WebVM vm = this.vm;
        Integer vmMaxGet = null;
        int vmVisibleViewVISIBLEViewGONE = 0;
        int safeUnboxVmProgressGet = 0;
        int safeUnboxVmMaxGet = 0;
        boolean vmVisibleGet = false;
        Integer vmProgressGet = null;
        ObservableField<Boolean> vmVisible = null;
        ObservableField<Integer> vmMax = null;
        ObservableField<Integer> vmProgress = null;
        Boolean vmVisibleGet1 = null;

        // 0x1f is the union of all five bits. For example, a progress change alone leaves
        // dirtyFlags at 0x4: it passes this test and the 0x1c test but fails 0x19 and 0x1a, so
        // only setProgress runs below.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.visible
                    vmVisible = vm.getVisible();
                }
                // This is called even when vm is null, so the slot drops the old VM's field and
                // that field's later changes stop reaching onFieldChange.
                updateRegistration(0, vmVisible);


                // A null VM, field or stored value leaves vmVisibleGet1 null, which safeUnbox
                // turns into false, so the bar is set to GONE.
                if (vmVisible != null) {
                    // read vm.visible.get()
                    vmVisibleGet1 = vmVisible.get();
                }


                // read safeUnbox(vm.visible.get())
                vmVisibleGet = ViewDataBinding.safeUnbox(vmVisibleGet1);
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmVisibleGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read vm.visible.get() ? View.VISIBLE : View.GONE
                vmVisibleViewVISIBLEViewGONE = ((vmVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (vm != null) {
                    // read vm.maxProgress
                    vmMax = vm.getMaxProgress();
                }
                updateRegistration(1, vmMax);


                // As with visibility, a null maximum or null progress unboxes to 0.
                if (vmMax != null) {
                    // read vm.maxProgress.get()
                    vmMaxGet = vmMax.get();
                }


                // read safeUnbox(vm.maxProgress.get())
                safeUnboxVmMaxGet = ViewDataBinding.safeUnbox(vmMaxGet);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (vm != null) {
                    // read vm.progress
                    vmProgress = vm.getProgress();
                }
                updateRegistration(2, vmProgress);


                if (vmProgress != null) {
                    // read vm.progress.get()
                    vmProgressGet = vmProgress.get();
                }


                // read safeUnbox(vm.progress.get())
                safeUnboxVmProgressGet = ViewDataBinding.safeUnbox(vmProgressGet);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The maximum is written before the progress because ProgressBar clamps progress to
            // its current maximum. With an old max of 100, a new max of 200 and a progress of 150,
            // this order keeps 150; the reverse order would clamp it to 100.
            this.progressBar.setMax(safeUnboxVmMaxGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.progressBar.setProgress(safeUnboxVmProgressGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // With vm null the three values fall back to 0, 0 and GONE.
            this.progressBar.setVisibility(vmVisibleViewVISIBLEViewGONE);
        }
    }
}
