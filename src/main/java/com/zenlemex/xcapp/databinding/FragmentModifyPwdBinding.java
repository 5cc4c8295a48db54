/*
 * Abstract base for the modify-password layout binding. It holds a ModifyPwdVM variable, and the
 * implementation subclass resolves every view of the layout and passes them to this constructor.
 */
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
 * Base for the modify-password layout. Only the original-password input and the eye toggle are kept as
 * fields.
 */
public abstract class FragmentModifyPwdBinding extends ViewDataBinding {
  @NonNull
  public final EditText etOriginalPwd;

  @NonNull
  public final ImageView eyeToggle;

  /**
   * Bindable variable for the modify-password view model, stored on the binding for its
   * implementation to bind.
   */
  @Bindable
  public ModifyPwdVM mViewModel;

  /**
   * The new-password inputs, the confirm button and the tip texts are received here but not
   * stored.
   */
  public FragmentModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNewPwd, EditText etNewPwdSecond,
      EditText etOriginalPwd, ImageView eyeToggle, TextView tvModifyPwdConfirm, TextView tvNewPwdSecondTip,
      TextView tvNewPwdTip, TextView tvOriginalPwdTip, TextView tvPwdErrorTip, TextView tvSubNewPwdTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etOriginalPwd = etOriginalPwd;
    this.eyeToggle = eyeToggle;
  }
}
