/*
 * Keeps the login form in sync with a LoginVM. The username and password EditTexts show the view
 * model's ObservableFields and write edits back, and a Boolean field switches the password input
 * type and the toggle icon. setViewModel and observed field changes set dirty bits and request a
 * rebind. executeBindings then takes a snapshot of the bits and clears them, re-reads and
 * re-registers only the affected fields, and pushes the values to the views. The text watchers
 * that drive the inverse listeners are attached only on a full invalidation.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.module.login.LoginVM;

import app.binding.BindingAdaptersKt;

/**
 * Binds LoginVM: password and username both ways, password visibility one way. Dirty bits: 0x1
 * password, 0x2 username, 0x4 password visibility, 0x8 view model, 0x10 invalidate-all.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Inverse of viewModel.password.set(passwordInput.getText())
  public InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Runs from the text watcher that executeBindings attaches on a full invalidation. It reads
      // the widget's current text as a String.
      String passwordInputText = TextViewBindingAdapter.getTextString(passwordInput);
      LoginVM viewModel = mViewModel;
      // If there is no view model or no password field yet, the typed text is not stored anywhere.
      if (viewModel != null) {
        ObservableField<String> viewModelPassword = viewModel.getPassword();
        if (viewModelPassword != null) {
          viewModelPassword.set(passwordInputText);
        }
      }
    }
  };

  // Inverse of viewModel.username.set(usernameInput.getText())
  public InverseBindingListener usernameInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Same path as the password listener, but writes to the username field.
      String usernameInputText = TextViewBindingAdapter.getTextString(usernameInput);
      LoginVM viewModel = mViewModel;
      if (viewModel != null) {
        ObservableField<String> viewModelUsername = viewModel.getUsername();
        if (viewModelUsername != null) {
          viewModelUsername.set(usernameInputText);
        }
      }
    }
  };

  /**
   * All bits stay set until the constructor's invalidateAll replaces them with 0x10.
   */
  public long mDirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  static {
    // Slots 4 to 14 are found by id. Slots 1 to 3 (username input, password input, toggle) and
    // root slot 0 are found by their binding tags.
    sViewsWithIds.put(R.id.ivLoginIcon, 4);
    sViewsWithIds.put(R.id.tvAccountTip, 5);
    sViewsWithIds.put(R.id.ivClear, 6);
    sViewsWithIds.put(R.id.tvPwdTip, 7);
    sViewsWithIds.put(R.id.cbRemPwd, 8);
    sViewsWithIds.put(R.id.tvForgetPwd, 9);
    sViewsWithIds.put(R.id.tvLogin, 10);
    sViewsWithIds.put(R.id.pbLogin, 11);
    sViewsWithIds.put(R.id.tvLoginPhone, 12);
    sViewsWithIds.put(R.id.cbProtocol, 13);
    sViewsWithIds.put(R.id.tvProtocol, 14);
  }

  public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 slots cover indices 0 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three local fields matching onFieldChange: password 0, username 1, password visibility 2.
    super(bindingComponent, root, 3,
        (CheckBox) bindings[13],
        (CheckBox) bindings[8],
        (EditText) bindings[2],
        (EditText) bindings[1],
        (ImageView) bindings[6],
        (ImageView) bindings[4],
        (ImageView) bindings[3],
        (ProgressBar) bindings[11],
        (TextView) bindings[5],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[12],
        (TextView) bindings[14],
        (TextView) bindings[7]);
    // Clears the binding tags mapBindings used to find these views.
    this.passwordInput.setTag(null);
    this.usernameInput.setTag(null);
    this.passwordToggle.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets 0x10 and schedules the first pass, which attaches the watchers and pushes the initial
    // values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. Any pending bits are dropped, but 0x10 is part of every mask in
      // executeBindings, so all branches still run.
      mDirtyFlags = 0x10L;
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
    // 2 is the variable id for viewModel. Any other id is reported as not set.
    if (2 == variableId) {
      setViewModel((LoginVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Marks bit 0x8, which is part of all three field masks, so a new view model re-reads and
   * re-registers every field.
   */
  public void setViewModel(@Nullable LoginVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings: 0 password, 1
    // username, 2 visibility.
    switch (localFieldId) {
      case 0:
      return onChangePassword(fieldId);
      case 1:
      return onChangeUsername(fieldId);
      case 2:
      return onChangePassIsVisibility(fieldId);
    }
    return false;
  }

  public final boolean onChangePassword(int fieldId) {
    // Only fieldId 0, a whole-value change, sets the bit. Returning true lets the base class
    // request a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeUsername(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangePassIsVisibility(int fieldId) {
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
    // Takes the snapshot and clears it under the lock, so a change that arrives during the pass
    // sets fresh bits for the next pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelPasswordGet = null;
    LoginVM viewModel = mViewModel;
    boolean viewModelPassIsVisibilityGet = false;
    String viewModelUsernameGet = null;

    // 0x1f is any of the five bits.
    if ((dirtyFlags & 0x1fL) != 0) {

      // 0x19 = 0x10 | 0x8 | 0x1: full invalidation, a new view model, or a password change.
      if ((dirtyFlags & 0x19L) != 0) {
        ObservableField<String> viewModelPassword = null;
        if (viewModel != null) {
          // read viewModel.password
          viewModelPassword = viewModel.getPassword();
        }
        // Replaces the observer in slot 0 with one on the current field. A null field leaves slot
        // 0 with nothing observed.
        updateRegistration(0, viewModelPassword);
        if (viewModelPassword != null) {
          viewModelPasswordGet = viewModelPassword.get();
        }
      }
      // 0x1a = 0x10 | 0x8 | 0x2, the username triggers.
      if ((dirtyFlags & 0x1aL) != 0) {
        ObservableField<String> viewModelUsername = null;
        if (viewModel != null) {
          // read viewModel.username
          viewModelUsername = viewModel.getUsername();
        }
        updateRegistration(1, viewModelUsername);
        if (viewModelUsername != null) {
          viewModelUsernameGet = viewModelUsername.get();
        }
      }
      // 0x1c = 0x10 | 0x8 | 0x4, the visibility triggers.
      if ((dirtyFlags & 0x1cL) != 0) {
        ObservableField<Boolean> viewModelPassIsVisibility = null;
        if (viewModel != null) {
          // read viewModel.passIsVisibility
          viewModelPassIsVisibility = viewModel.getPassIsVisibility();
        }
        updateRegistration(2, viewModelPassIsVisibility);
        // safeUnbox maps a null Boolean to false, so a missing field binds as hidden.
        viewModelPassIsVisibilityGet = ViewDataBinding.safeUnbox(viewModelPassIsVisibility != null ? viewModelPassIsVisibility.get() : null);
      }
    }
    // Example: a visibility change alone sets 0x4. 0x4 & 0x1c is nonzero, so the input type and
    // icon update, while 0x4 & 0x19 is zero, so the password text is not rewritten.
    if ((dirtyFlags & 0x1cL) != 0) {
      // The input type and the toggle image take the same value, so they stay consistent.
      BindingAdaptersKt.setPassType1(this.passwordInput, viewModelPassIsVisibilityGet);
      BindingAdaptersKt.setPassSrc(this.passwordToggle, viewModelPassIsVisibilityGet);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged. Writing
      // back a value the user just typed therefore does not restart the watcher loop.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGet);
    }
    // Watchers are attached only when 0x10 is set, so field changes do not add more of them.
    if ((dirtyFlags & 0x10L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordInputandroidTextAttrChanged);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, usernameInputandroidTextAttrChanged);
    }
    // Runs on the same 0x1a mask under which viewModelUsernameGet was read, so it never writes the
    // null default while leaving the real value unread.
    if ((dirtyFlags & 0x1aL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameInput, viewModelUsernameGet);
    }
  }
}
