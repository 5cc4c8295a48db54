/*
 * Declares the abstract binding for the personal data layout. It keeps the modify-password row and
 * five text views, and discards the dividers, icons, head image and the other views passed in. It
 * also holds two bindable variables: the mine view model and the click handler.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.main.mine.MineVM;
import com.zenlemex.xcapp.module.personal.PersonalDataFragment;

public abstract class FragmentPersonalDataBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clModifyPwd;
    @NonNull
    public final TextView contractsText;
    @NonNull
    public final TextView devInfoText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView itemCarrierText;
    @NonNull
    public final TextView itemSigText;
    /**
     * Source of the four observed text fields in the implementation; when null, the implementation
     * binds null to each of those texts.
     */
    @Bindable
    public MineVM mineVm;
    @Bindable
    public PersonalDataFragment.ProxyClick handler;

    /**
     * Views arrive positionally from the implementation's bindings array, so this parameter order
     * must match its casts.
     */
    public FragmentPersonalDataBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clModifyPwd, View divider, View divider5, View divider6, View divider7, EditText etPushToken, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageFilterView ivHead, TextView textView17, TextView textView18, TextView contractsText, TextView devInfoText, TextView infoText, TextView textView22, TextView itemCarrierText, TextView textView24, TextView itemSigText, TextView textView26, View view3) {
        super(bindingComponent, root, localFieldCount);
        this.clModifyPwd = clModifyPwd;
        this.contractsText = contractsText;
        this.devInfoText = devInfoText;
        this.infoText = infoText;
        this.itemCarrierText = itemCarrierText;
        this.itemSigText = itemSigText;
    }
}
