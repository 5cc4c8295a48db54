/*
 * Abstract base for the login layout binding. It holds the LoginVM variable and the three views
 * the implementation binds: the two text inputs and the password toggle image. The implementation
 * subclass resolves every view and passes them to this constructor.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.login.LoginVM;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  /**
   * Set through the implementation's setViewModel, which marks it dirty and requests a rebind.
   * Read it only inside binding passes or listeners.
   */
  @Bindable
  public LoginVM mViewModel;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final ImageView passwordToggle;

  /**
   * Takes every view of the layout but keeps only the three that bindings write to. The other
   * arguments are dropped here.
   */
  public FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbProtocol, CheckBox cbRemPwd, EditText passwordInput, EditText usernameInput,
      ImageView ivClear, ImageView ivLoginIcon, ImageView passwordToggle,
      ProgressBar pbLogin, TextView tvAccountTip, TextView tvForgetPwd, TextView tvLogin,
      TextView tvLoginPhone, TextView tvProtocol, TextView tvPwdTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordInput = passwordInput;
    this.usernameInput = usernameInput;
    this.passwordToggle = passwordToggle;
  }
}
