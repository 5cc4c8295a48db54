package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.modifypwd.ModifyPwdVM;

/**
 * Base for the modify-password layout. Only the new-password input and the eye toggle are kept as
 * fields.
 */
public abstract class FragmentModifyPwdBinding extends ViewDataBinding {
  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final ImageView eyeToggle;

  @Bindable
  public ModifyPwdVM mViewModel;

  public FragmentModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText passwordInputEdit, EditText oldPasswordInputEdit,
      EditText newPasswordInputEdit, ImageView eyeToggle, TextView modifyPwd, TextView newPwdTip,
      TextView newPwd, TextView oldPwdTip, TextView newPassword, TextView oldPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field takes the third EditText argument (newPasswordInputEdit), not the first two.
    this.newPasswordInput = newPasswordInputEdit;
    this.eyeToggle = eyeToggle;
  }
}
