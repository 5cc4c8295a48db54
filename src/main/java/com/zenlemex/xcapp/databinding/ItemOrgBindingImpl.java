/*
 * Shows a department's name in nameText. setDepartment stores the DepartmentBean, sets dirty bit
 * 0x1 and requests a rebind. executeBindings takes and clears the bits under a lock; when the
 * department bit or the full-rebind bit 0x2 is set, it reads getName once and writes it. The
 * department is not observed, so a later name change appears only after it is set again or
 * invalidateAll runs.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.model.OrganizationRespBean;

public class ItemOrgBindingImpl extends ItemOrgBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The next icon is found by id at index 2; the root (0) and the name text (1) are found
        // through their layout tags.
        sViewsWithIds.put(R.id.nextIcon, 2);
    }

    // Dirty bits: 0x1 department, 0x2 full rebind
    public long mDirtyFlags = -1L;

    public ItemOrgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemOrgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observable slot count; nothing here is registered for change callbacks,
        // which is why onFieldChange returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (FrameLayout) bindings[0], (TextView) bindings[1]);
        rootLayout.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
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
            // Only the full-rebind bit is set; the 0x3 mask in executeBindings includes it, so the
            // name is rewritten on the next pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false and nothing changes.
        if (1 == variableId) {
            setDepartment((OrganizationRespBean.DepartmentBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDepartment(@Nullable OrganizationRespBean.DepartmentBean department) {
        this.mDepartment = department;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setDepartment call during the pass marks work for
            // the next pass.
            mDirtyFlags = 0;
        }
        OrganizationRespBean.DepartmentBean department = this.mDepartment;
        String departmentName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null department leaves departmentName null, and the text view is given that
                // null.
                if (department != null) {
                    // read department.name
                    departmentName = department.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, departmentName);
        }
    }
}
