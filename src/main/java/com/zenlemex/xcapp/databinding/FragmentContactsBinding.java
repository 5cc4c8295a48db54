/*
 * Abstract base for a binding that keeps only the SwipeRefreshLayout as a public field, so code
 * holding the base type can reach the refresh control. The component, root and observed-field
 * count go to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentContactsBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvContactList, SwipeRefreshLayout refreshLayout, TextView tvNoData,
      TextView tvOrgDeptNav) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
  }
}
