/*
 * Holds references to a contact row's root and its name, mobile and department text views, plus
 * the ContactBean bound to them. ItemContactBindingImpl passes all six views found in the layout
 * to this constructor and implements setContactBean to write mContactBean and schedule an update.
 * getContactBean returns that field, which is null until a bean is set.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.model.ContactBean;

public abstract class ItemContactBinding extends ViewDataBinding {
  @NonNull

  public final TextView deptNameText;

  @NonNull

  public final TextView mobileText;

  @NonNull

  public final TextView nameText;

  @NonNull

  public final ConstraintLayout rootLayout;

  /**
   * Written only by the subclass setter, which also marks the binding dirty.
   */
  @Bindable
  public ContactBean mContactBean;

  public ItemContactBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageFilterView headIcon, final ConstraintLayout rootLayout,
      final TextView deptNameText, final TextView mobileText, final TextView nameText,
      final View itemDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.deptNameText = deptNameText;
    this.mobileText = mobileText;
    this.nameText = nameText;
  }

  public abstract void setContactBean(@Nullable ContactBean contactBean);

  @Nullable
  public ContactBean getContactBean() {
    return mContactBean;
  }
}
