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

/**
 * Base binding for the personal data screen. It keeps the layout and the five texts that get
 * bindings; the other views passed in are not stored.
 */
public abstract class FragmentPersonalDataBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout baseConstraintLayout;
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
     * Supplies the four observed text fields. Set through setMineVm.
     */
    @Bindable
    public MineVM mineVm;
    /**
     * Click target for the base layout and the carrier row. While it is null, both clicks do
     * nothing.
     */
    @Bindable
    public PersonalDataFragment.ProxyClick handler;

    public FragmentPersonalDataBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout baseConstraintLayout, View divider8, View divider7, View divider6, View divider5, EditText item1EditText, ImageView itemImage1, ImageView itemImage2, ImageView itemImage3, ImageView itemImage4, ImageView itemImage5, ImageView itemImage6, ImageFilterView headImage, TextView itemLabel1, TextView itemLabel2, TextView contractsText, TextView devInfoText, TextView infoText, TextView itemIdText, TextView itemCarrierText, TextView settingsText, TextView itemSigText, TextView settingsText2, View bottomView) {
        super(bindingComponent, root, localFieldCount);
        this.baseConstraintLayout = baseConstraintLayout;
        this.contractsText = contractsText;
        this.devInfoText = devInfoText;
        this.infoText = infoText;
        this.itemCarrierText = itemCarrierText;
        this.itemSigText = itemSigText;
    }
}
