/*
 * Holds the check box and name text of a choice row, together with the ChooseBean last bound to
 * it. ItemChooseLayoutBindingImpl fills in the views from its constructor and writes mChooseBean
 * in setChooseBean.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.model.ChooseBean;

public abstract class ItemChooseLayoutBinding extends ViewDataBinding {
  @NonNull

  public final CheckBox checkBox;

  @NonNull

  public final TextView nameText;

  @Bindable
  public ChooseBean mChooseBean;

  public ItemChooseLayoutBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final CheckBox checkBox, final TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
  }
}
