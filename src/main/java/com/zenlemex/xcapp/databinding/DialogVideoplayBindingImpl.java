/*
 * Binds a FrameLayout-rooted layout holding a TextureView and an ImageView, with no variables.
 * mapBindings fills three slots; the root is kept in mboundView0 and the other two go to
 * DialogVideoplayBinding, which stores neither. mDirtyFlags is -1 at creation, 1 on invalidateAll
 * and 0 after executeBindings.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;

public class DialogVideoplayBindingImpl extends DialogVideoplayBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mVideo, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
    }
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

    public DialogVideoplayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root at 0, mVideo at 1, ivClose at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogVideoplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order is (ivClose, mVideo), so slot 2 comes before slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextureView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag is cleared here, before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
