/*
 * Fills a contact row from a ContactBean: mobile, name and department name each go to their own
 * text view. setContactBean stores the bean, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings snapshots and clears the bits under a lock; if the bean bit or the full-rebind
 * bit 0x2 is set, it reads all three getters and writes all three texts together. The bean's
 * fields are not observed, so edits show only after it is set again or invalidateAll runs.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.model.ContactBean;

public class ItemContactBindingImpl extends ItemContactBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headIcon, 4);
        // The head icon (index 4) and item divider (index 5) are found by id. The root (0) and the
        // name (1), department (2) and mobile (3) texts are found through their layout tags.
        sViewsWithIds.put(R.id.itemDivider, 5);
    }

    // Dirty bits: 0x1 contactBean, 0x2 full rebind
    public long mDirtyFlags = -1L;

    public ItemContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one for each index 0 to 5 that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not index order: head icon, root,
        // department, mobile, name, divider. The 0 is the observable slot count, as nothing is
        // registered for callbacks.
        super(bindingComponent, root, 0, (ImageFilterView) bindings[4], (ConstraintLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1], (View) bindings[5]);
        rootLayout.setTag(null);
        deptNameText.setTag(null);
        mobileText.setTag(null);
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
            // Only the full-rebind bit is set; because it is in the 0x3 mask, all three texts are
            // rewritten.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setContactBean((ContactBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactBean(@Nullable ContactBean contactBean) {
        this.mContactBean = contactBean;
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
            // Clearing inside the lock keeps a setContactBean call made during the pass for the
            // next one.
            mDirtyFlags = 0;
        }
        ContactBean contactBean = this.mContactBean;
        String contactBeanMobile = null;
        String contactBeanName = null;
        String contactBeanDeptName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean all three strings stay null, and each text view is given null.
                if (contactBean != null) {
                    // read contactBean.mobile
                    contactBeanMobile = contactBean.getMobile();
                    // read contactBean.name
                    contactBeanName = contactBean.getName();
                    // read contactBean.deptName
                    contactBeanDeptName = contactBean.getDeptName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.deptNameText, contactBeanDeptName);
            TextViewBindingAdapter.setText(this.mobileText, contactBeanMobile);
            TextViewBindingAdapter.setText(this.nameText, contactBeanName);
        }
    }
}
