/*
 * Holds the name text and FrameLayout root of an organisation row, with the DepartmentBean bound
 * to it. ItemOrgBindingImpl supplies the views and implements setDepartment to write mDepartment
 * and schedule an update. getDepartment returns that field, which is null before any department is
 * set.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.model.OrganizationRespBean;

public abstract class ItemOrgBinding extends ViewDataBinding {
  @NonNull

  public final TextView nameText;

  @NonNull

  public final FrameLayout rootLayout;

  @Bindable
  public OrganizationRespBean.DepartmentBean mDepartment;

  public ItemOrgBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView nextIcon, final FrameLayout rootLayout,
      final TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nameText = nameText;
  }

  public abstract void setDepartment(@Nullable OrganizationRespBean.DepartmentBean department);

  @Nullable
  public OrganizationRespBean.DepartmentBean getDepartment() {
    return mDepartment;
  }
}
