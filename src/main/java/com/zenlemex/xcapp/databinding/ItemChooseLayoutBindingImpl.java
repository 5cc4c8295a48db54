/*
 * Shows one ChooseBean as a row: the bean's name goes into nameText and its choose flag into the
 * check box. setChooseBean stores the bean, sets dirty bit 0x1 and asks for a rebind;
 * executeBindings then reads the bean once and writes both views. The bean's fields are read only
 * at that point and are not observed, so later edits to the bean reach the views only after it is
 * set again or invalidateAll runs.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.model.ChooseBean;

public class ItemChooseLayoutBindingImpl extends ItemChooseLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id map, all three views (root at 0, name text at 1, check box at 2) are found
        // through their layout tags.
        sViewsWithIds = null;
    }

    // Dirty bits: 0x1 chooseBean, 0x2 full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemChooseLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemChooseLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are passed, since nothing here is registered for change callbacks;
        // this is why onFieldChange just returns false.
        super(bindingComponent, root, 0, (CheckBox) bindings[2], (TextView) bindings[1]);
        checkBox.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false and nothing is stored.
        if (1 == variableId) {
            setChooseBean((ChooseBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChooseBean(@Nullable ChooseBean chooseBean) {
        this.mChooseBean = chooseBean;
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
            // Taking and clearing the bits under the lock keeps any change made during the pass
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChooseBean chooseBean = this.mChooseBean;
        String chooseBeanName = null;
        boolean chooseBeanIsChoose = false;

        // 0x3 covers both the bean bit and the full-rebind bit, so either one rewrites both views.
        // A null bean leaves the text null and the box unchecked.
        if ((dirtyFlags & 0x3L) != 0) {



                if (chooseBean != null) {
                    // read chooseBean.name
                    chooseBeanName = chooseBean.getName();
                    // read chooseBean.isChoose
                    chooseBeanIsChoose = chooseBean.isChoose();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, chooseBeanIsChoose);
            TextViewBindingAdapter.setText(this.nameText, chooseBeanName);
        }
    }
}
