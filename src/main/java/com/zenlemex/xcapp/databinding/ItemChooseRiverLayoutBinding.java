/*
 * Holds the sub-name text view of a river row and the ReaLksRerBean bound to it. The setter is
 * left to ItemChooseRiverLayoutBindingImpl, which writes mRiverBean and schedules the view update;
 * getRiverBean returns that field, which is null until a bean is set.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.model.ReaLksRerBean;

public abstract class ItemChooseRiverLayoutBinding extends ViewDataBinding {
  @NonNull

  public final TextView subNameText;

  @Bindable
  public ReaLksRerBean mRiverBean;

  public ItemChooseRiverLayoutBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView arrowImg, final TextView subNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subNameText = subNameText;
  }

  public abstract void setRiverBean(@Nullable ReaLksRerBean riverBean);

  @Nullable
  public ReaLksRerBean getRiverBean() {
    return mRiverBean;
  }
}
