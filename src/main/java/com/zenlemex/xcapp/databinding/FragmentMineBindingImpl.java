/*
 * Drives the "mine" screen from a MineVM and a click handler. The view model's orgName, name and
 * mobile ObservableFields are shown one way in tvDept, tvName, and both tvMobile and phoneText.
 * Six views get click listeners. The setters and observed field changes set dirty bits and request
 * a rebind. executeBindings takes a snapshot of the bits, re-reads and re-registers only the
 * affected fields, then writes the texts. Clicks go through OnClickListener instances tagged with
 * source ids 1 to 6 into _internalCallbackOnClick, which reads the current handler at click time
 * and either navigates or starts a scan.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.main.mine.MineFragment;
import com.zenlemex.xcapp.module.main.mine.MineVM;
import com.zenlemex.xcapp.R;

import app.base.binding.callback.click.OnClickListener;

import base.ext.nav.NavigationExt;

/**
 * Binds MineVM texts one way and routes six click listeners through _internalCallbackOnClick.
 * Dirty bits: 0x1 orgName, 0x2 name, 0x4 mobile, 0x8 view model, 0x10 click handler, 0x20
 * invalidate-all.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 11 to 24 are found by id. Slots 0 to 10 come from binding tags and hold the root plus
    // the ten views that get texts or listeners.
    sViewsWithIds.put(R.id.guideline2, 11);
    sViewsWithIds.put(R.id.view2, 12);
    sViewsWithIds.put(R.id.view3, 13);
    sViewsWithIds.put(R.id.ivHead, 14);
    sViewsWithIds.put(R.id.imageView2, 15);
    sViewsWithIds.put(R.id.divider4, 16);
    sViewsWithIds.put(R.id.divider, 17);
    sViewsWithIds.put(R.id.divider2, 18);
    sViewsWithIds.put(R.id.divider3, 19);
    sViewsWithIds.put(R.id.llUpgradeLayout, 20);
    sViewsWithIds.put(R.id.textView12, 21);
    sViewsWithIds.put(R.id.tvUpgrade, 22);
    sViewsWithIds.put(R.id.view, 23);
    sViewsWithIds.put(R.id.imageView3, 24);
  }

  /**
   * All bits stay set until the constructor's invalidateAll replaces them with 0x20.
   */
  public long mDirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout2;

  /**
   * The six callbacks are created once in the constructor. Each carries the source id that
   * _internalCallbackOnClick switches on.
   */
  @Nullable
  public final View.OnClickListener mCallback6;

  @Nullable
  public final View.OnClickListener mCallback3;

  @Nullable
  public final View.OnClickListener mCallback1;

  @Nullable
  public final View.OnClickListener mCallback5;

  @Nullable
  public final View.OnClickListener mCallback4;

  @Nullable
  public final View.OnClickListener mCallback2;

  public FragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 25 slots cover indices 0 to 24.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three local fields matching onFieldChange: orgName 0, name 1, mobile 2.
    super(bindingComponent, root, 3,
        (ConstraintLayout) bindings[1],
        (View) bindings[17],
        (View) bindings[18],
        (View) bindings[19],
        (View) bindings[16],
        (Guideline) bindings[11],
        (ImageView) bindings[15],
        (ImageView) bindings[24],
        (ImageFilterView) bindings[14],
        (LinearLayout) bindings[20],
        (TextView) bindings[21],
        (TextView) bindings[10],
        (TextView) bindings[5],
        (TextView) bindings[8],
        (TextView) bindings[2],
        (TextView) bindings[7],
        (TextView) bindings[4],
        (TextView) bindings[6],
        (TextView) bindings[9],
        (TextView) bindings[22],
        (TextView) bindings[3],
        (View) bindings[23],
        (View) bindings[12],
        (View) bindings[13]);
    // Clears the binding tags used to find the tagged views. rootLayout2 is slot 0, the actual
    // layout root.
    this.rootLayout.setTag(null);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.tvAbout.setTag(null);
    this.tvDept.setTag(null);
    this.tvInspectionSetting.setTag(null);
    this.tvMobile.setTag(null);
    this.tvPermSetting.setTag(null);
    this.tvName.setTag(null);
    this.tvScan.setTag(null);
    this.tvTutorial.setTag(null);
    this.phoneText.setTag(null);
    setRootTag(root);
    // The callbacks exist before invalidateAll schedules the first pass, which is when they are
    // attached to the views.
    mCallback6 = new OnClickListener(this, 6);
    mCallback3 = new OnClickListener(this, 3);
    mCallback1 = new OnClickListener(this, 1);
    mCallback5 = new OnClickListener(this, 5);
    mCallback4 = new OnClickListener(this, 4);
    mCallback2 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. 0x20 is in every mask in executeBindings, so the next pass
      // re-binds everything.
      mDirtyFlags = 0x20L;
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
    boolean variableSet = true;
    // 2 is viewModel and 3 is clickHandler. Any other id is reported as not set.
    if (2 == variableId) {
      setViewModel((MineVM) variable);
    } else if (3 == variableId) {
      setClickHandler((MineFragment.ProxyClick) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MineVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // 0x8 is part of all three field masks, so a new view model re-reads every field.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  public void setClickHandler(@Nullable MineFragment.ProxyClick ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized (this) {
      // No branch of executeBindings tests 0x10, because the handler is read at click time rather
      // than bound. This bit only makes a pass pending.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the updateRegistration slot: 0 orgName, 1 name, 2 mobile.
    switch (localFieldId) {
      case 0:
      return onChangeOrgName(fieldId);
      case 1:
      return onChangeName(fieldId);
      case 2:
      return onChangeMobile(fieldId);
    }
    return false;
  }

  public final boolean onChangeOrgName(int fieldId) {
    // Only fieldId 0, a whole-value change, marks the bit. Returning true lets the base class
    // request a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeName(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeMobile(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Takes the snapshot and clears it under the lock, so changes made during the pass set bits
    // for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelMobileGet = null;
    String viewModelNameGet = null;
    MineVM viewModel = mViewModel;
    String viewModelOrgNameGet = null;

    // 0x2f = 0x20 | 0x8 | 0x4 | 0x2 | 0x1, every bit except the click handler's 0x10.
    if ((dirtyFlags & 0x2fL) != 0) {

      // 0x29 = 0x20 | 0x8 | 0x1: full invalidation, a new view model, or an orgName change.
      if ((dirtyFlags & 0x29L) != 0) {
        ObservableField<String> viewModelOrgName = null;
        if (viewModel != null) {
          // read viewModel.orgName
          viewModelOrgName = viewModel.getOrgName();
        }
        // Slot 0 must match onChangeOrgName, which sets bit 0x1. A null view model unregisters the
        // old field.
        updateRegistration(0, viewModelOrgName);
        if (viewModelOrgName != null) {
          viewModelOrgNameGet = viewModelOrgName.get();
        }
      }
      // 0x2c = 0x20 | 0x8 | 0x4: full invalidation, a new view model, or a mobile change.
      if ((dirtyFlags & 0x2cL) != 0) {
        ObservableField<String> viewModelMobile = null;
        if (viewModel != null) {
          // read viewModel.mobile
          viewModelMobile = viewModel.getMobile();
        }
        // Slot 2 matches onChangeMobile.
        updateRegistration(2, viewModelMobile);
        if (viewModelMobile != null) {
          viewModelMobileGet = viewModelMobile.get();
        }
      }
      // 0x2a = 0x20 | 0x8 | 0x2, the name triggers. Slot 1 matches onChangeName.
      if ((dirtyFlags & 0x2aL) != 0) {
        ObservableField<String> viewModelName = null;
        if (viewModel != null) {
          // read viewModel.name
          viewModelName = viewModel.getName();
        }
        updateRegistration(1, viewModelName);
        if (viewModelName != null) {
          viewModelNameGet = viewModelName.get();
        }
      }
    }
    // The callbacks are final, so attaching them on a full invalidation is enough. Field changes
    // skip this block.
    if ((dirtyFlags & 0x20L) != 0) {
      this.rootLayout.setOnClickListener(mCallback1);
      this.tvAbout.setOnClickListener(mCallback6);
      this.tvInspectionSetting.setOnClickListener(mCallback4);
      this.tvPermSetting.setOnClickListener(mCallback3);
      this.tvScan.setOnClickListener(mCallback2);
      this.tvTutorial.setOnClickListener(mCallback5);
    }
    // Example: a name change alone sets 0x2. 0x2 & 0x29 is zero, so tvDept keeps its text and only
    // the 0x2a branch writes tvName.
    if ((dirtyFlags & 0x29L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDept, viewModelOrgNameGet);
    }
    // The same mobile value goes to both tvMobile and phoneText.
    if ((dirtyFlags & 0x2cL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, viewModelMobileGet);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelMobileGet);
    }
    if ((dirtyFlags & 0x2aL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelNameGet);
    }
  }

  // Dispatches the clicks of the callbacks created in the constructor by their source id;
  // getFragment() is the fragment that owns the click handler.
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Source ids follow the constructor: 1 rootLayout, 2 tvScan, 3 tvPermSetting, 4
    // tvInspectionSetting, 5 tvTutorial, 6 tvAbout.
    switch (sourceId) {
      case 1: {
        // The handler is read when the click happens. While none is set, the click does nothing.
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          // Every navigating case passes the same trailing arguments; only the action id differs.
          NavigationExt.navigateAction(clickHandler.getFragment().navController(), R.id.action_mainFragment_to_personalFragment, null, 0L, 6);
        }
        break;
      }
      case 2: {
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          // Source 2 (tvScan) starts the fragment's permission flow instead of navigating.
          clickHandler.scanQrCode();
        }
        break;
      }
      case 3: {
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          NavigationExt.navigateAction(clickHandler.getFragment().navController(), R.id.action_mainFragment_to_permSettingFragment, null, 0L, 6);
        }
        break;
      }
      case 4: {
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          NavigationExt.navigateAction(clickHandler.getFragment().navController(), R.id.action_mainFragment_to_inspectionSettingFragment, null, 0L, 6);
        }
        break;
      }
      case 5: {
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          NavigationExt.navigateAction(clickHandler.getFragment().navController(), R.id.action_mainFragment_to_tutorialFragment, null, 0L, 6);
        }
        break;
      }
      case 6: {
        MineFragment.ProxyClick clickHandler = mClickHandler;
        if (clickHandler != null) {
          NavigationExt.navigateAction(clickHandler.getFragment().navController(), R.id.action_mainFragment_to_aboutFragment, null, 0L, 6);
        }
        break;
      }
      // Ids outside 1 to 6 are ignored.
      default:
        break;
    }
  }
}
