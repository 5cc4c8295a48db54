/*
 * Resolves the main layout's views for a binding that has no variables or observed fields.
 * mapBindings fills a 3-slot array: root ConstraintLayout in slot 0, navigation view in slot 1 and
 * pager in slot 2. The constructor hands the last two to the base class and keeps the root. As in
 * the other bindings, invalidateAll sets a single dirty bit and executeBindings only clears it,
 * since nothing is bound.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.zenlemex.xcapp.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The slot numbers here must match the indices cast in the private constructor.
    sViewsWithIds.put(R.id.btnNav, 1);
    sViewsWithIds.put(R.id.vpHome, 2);
  }

  public long mDirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 slots: the root plus the two ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields, so onFieldChange is never driven by an observable.
    super(bindingComponent, root, 0,
        (BottomNavigationView) bindings[1],
        (ViewPager2) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit used; any nonzero value counts as pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, and the method stores nothing for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing to push to views, so a pass just marks the binding clean.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
