/*
 * Puts a ReaLksRerBean's sub name into subNameText. setRiverBean stores the bean, sets dirty bit
 * 0x1 and requests a rebind. executeBindings takes and clears the bits under a lock; if the bean
 * bit or the full-rebind bit 0x2 is set, it reads getSubName once and writes the text. The bean is
 * not observed, so edits to it show only after it is set again or invalidateAll runs.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.model.ReaLksRerBean;

public class ItemChooseRiverLayoutBindingImpl extends ItemChooseRiverLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The arrow image is found by id at index 2; the root (0) and the sub-name text (1) are
        // found through their layout tags.
        sViewsWithIds.put(R.id.arrowImg, 2);
    }

    // Dirty bits: 0x1 riverBean, 0x2 full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemChooseRiverLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots match indexes 0 to 2, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemChooseRiverLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are passed because no bean field is registered for callbacks, so
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        subNameText.setTag(null);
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
            // text is rewritten on the next pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setRiverBean((ReaLksRerBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRiverBean(@Nullable ReaLksRerBean riverBean) {
        this.mRiverBean = riverBean;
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
            // Clearing the bits inside the lock means a setRiverBean call during the pass marks
            // work for the next pass.
            mDirtyFlags = 0;
        }
        ReaLksRerBean riverBean = this.mRiverBean;
        String riverBeanSubName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves riverBeanSubName null, and the text view is given that null.
                if (riverBean != null) {
                    // read riverBean.subName
                    riverBeanSubName = riverBean.getSubName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subNameText, riverBeanSubName);
        }
    }
}
