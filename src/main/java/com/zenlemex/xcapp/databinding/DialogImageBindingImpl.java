/*
 * Binds a FrameLayout-rooted layout holding two ImageViews, with no variables. mapBindings fills
 * three slots, the root plus two ids; the constructor hands the images to DialogImageBinding and
 * keeps the root itself in mboundView0. mDirtyFlags starts at -1, invalidateAll sets it to 1, and
 * executeBindings only clears it.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;

public class DialogImageBindingImpl extends DialogImageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivPicture, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
    }
    /**
     * Root view from slot 0; the base class has no field for it.
     */
    @NonNull
    public final FrameLayout mboundView0;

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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public DialogImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are swapped to fit DialogImageBinding's order (ivClose, ivPicture): ivClose was
        // mapped to slot 2 and ivPicture to slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
