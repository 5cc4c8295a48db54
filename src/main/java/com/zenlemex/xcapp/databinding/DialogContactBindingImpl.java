/*
 * Binds a CardView-rooted layout of fifteen id-tagged views and no variables. The constructor has
 * ViewDataBinding.mapBindings gather the views into an array and hands them by slot to
 * DialogContactBinding. mDirtyFlags is the only state: -1 at creation and 1 after invalidateAll
 * keep hasPendingBindings true until executeBindings sets it to 0.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;

public class DialogContactBindingImpl extends DialogContactBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array; slot 0 is left for the root, so the ids
        // take 1 to 15.
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.flTitle, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
        sViewsWithIds.put(R.id.clName, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.clOrg, 6);
        sViewsWithIds.put(R.id.tvOrgTip, 7);
        sViewsWithIds.put(R.id.tvOrg, 8);
        sViewsWithIds.put(R.id.clDepartment, 9);
        sViewsWithIds.put(R.id.tvDepartmentTip, 10);
        sViewsWithIds.put(R.id.tvDepartment, 11);
        sViewsWithIds.put(R.id.clPhone, 12);
        sViewsWithIds.put(R.id.tvPhoneTip, 13);
        sViewsWithIds.put(R.id.tvPhone, 14);
        sViewsWithIds.put(R.id.tvCall, 15);
    }

    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // There are no variables or expressions, so a rebind only resets the dirty flag.
        synchronized(this) { mDirtyFlags = 0L; }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (a local field count of 0 goes to the superclass),
        // so change reports are not handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as accepted while nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    public DialogContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the 15 ids in sViewsWithIds plus the root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DialogContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match DialogContactBinding's constructor; the root in slot 0 is cast
        // to CardView, and each other slot is the one sViewsWithIds gave its id.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[1],
                (FrameLayout) bindings[2], (ImageView) bindings[3], (CardView) bindings[0], (TextView) bindings[15],
                (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[5], (TextView) bindings[8],
                (TextView) bindings[7], (TextView) bindings[14], (TextView) bindings[13]);
        cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
