/*
 * Binds a CardView-rooted layout of five id-tagged views with no variables. mapBindings gathers
 * six slots (root at 0, ids at 1 to 5), and the constructor hands them to DialogUpgradeBinding,
 * which stores only cardView. mDirtyFlags is -1 at creation and 1 after invalidateAll, so
 * hasPendingBindings reports true until executeBindings sets it to 0.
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

public class DialogUpgradeBindingImpl extends DialogUpgradeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.flTitle, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
        sViewsWithIds.put(R.id.tvUpgradeContent, 4);
        sViewsWithIds.put(R.id.tvUpgrade, 5);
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id even though nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    public DialogUpgradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogUpgradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows DialogUpgradeBinding's parameters: tvUpgrade was mapped to slot 5 and
        // tvUpgradeContent to slot 4, so they go in as 5 then 4, and the root CardView from slot 0
        // fills the cardView parameter.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (FrameLayout) bindings[2],
                (ImageView) bindings[3], (CardView) bindings[0], (TextView) bindings[5], (TextView) bindings[4]);
        cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
