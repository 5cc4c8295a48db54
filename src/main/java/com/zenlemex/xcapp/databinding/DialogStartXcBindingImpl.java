/*
 * Binds a CardView-rooted layout with five id-tagged views and no variables. mapBindings collects
 * six slots, root at 0 and ids at 1 to 5, and the constructor passes them to DialogStartXcBinding.
 * The only state is mDirtyFlags: -1 at creation and 1 after invalidateAll keep hasPendingBindings
 * true until executeBindings resets it to 0.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;

public class DialogStartXcBindingImpl extends DialogStartXcBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.tvDialogContent, 2);
        sViewsWithIds.put(R.id.tvConfirm, 3);
        sViewsWithIds.put(R.id.tvChangeRiver, 4);
        sViewsWithIds.put(R.id.tvCancel, 5);
    }

    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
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
        // No fields are observed, so any change report is ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public DialogStartXcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogStartXcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the base constructor's parameter order, not slot order: the ConstraintLayout
        // from slot 1 first, then the root CardView from slot 0, then the text views from slot 5
        // down to 2.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (CardView) bindings[0],
                (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
