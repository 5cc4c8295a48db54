/*
 * Abstract base for the main layout binding: it has no variables and keeps no view fields, passing
 * only the count of observed fields to ViewDataBinding.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * Receives the bottom navigation and pager views but stores neither.
   */
  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, ViewPager2 vpHomeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
