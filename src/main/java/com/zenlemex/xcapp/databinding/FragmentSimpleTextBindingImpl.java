/*
 * Concrete binding for the scanned-text result page, whose layout has no expressions to evaluate.
 * State is one dirty flag guarded by the instance lock. It starts fully set, is set to 1 by
 * invalidateAll before a rebind is requested, and is cleared by executeBindings.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * 扫码文本结果页（布局 fragment_simple_text）的绑定
 */
public class FragmentSimpleTextBindingImpl extends FragmentSimpleTextBinding {

    /**
     * The value -1 marks every bit dirty until the first rebind clears it.
     */
    public long mDirtyFlags = -1L;

    public FragmentSimpleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot is mapped, and index 0 is the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    /**
     * Zero local fields are registered, so no observable changes are ever delivered here.
     */
    private FragmentSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // After the root's layout tag is removed, the root is tagged with this binding for later
        // lookup.
        setRootTag(root);
        // Triggers the first rebind, which clears the flag set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag word only ever holds 1 or 0 after construction.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock used when the flag is written.
            return mDirtyFlags != 0L;
        }
    }

    /**
     * The variable is accepted and ignored, and true tells the caller the id was handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 布局中没有绑定表达式：变量（ViewModel）不参与绑定
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding never reacts to field changes because none are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Rebinding has no views to update, so it only marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
