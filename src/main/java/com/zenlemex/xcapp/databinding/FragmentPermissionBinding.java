package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.setting.PermissionSettingFragment;

/**
 * Base binding for the permission settings screen. It stores only the five item texts that get
 * click listeners; the other views passed in are not kept.
 */
public abstract class FragmentPermissionBinding extends ViewDataBinding {
    @NonNull
    public final TextView item1Text;
    @NonNull
    public final TextView item2Text;
    @NonNull
    public final TextView item3Text;
    @NonNull
    public final TextView item4Text;
    @NonNull
    public final TextView item5Text;
    /**
     * Set through setHandler. While it is null, every click on the item texts does nothing.
     */
    @Bindable
    public PermissionSettingFragment.ProxyClick handler;

    public FragmentPermissionBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout item0Layout,
                                     ConstraintLayout item0Switch, ConstraintLayout item1Layout, ConstraintLayout item1Switch,
                                     ConstraintLayout item2Layout, ConstraintLayout item2Switch, TextView item0CheckText,
                                     TextView item1Text, TextView item0Class, TextView item0Brand, TextView item0Advice,
                                     TextView item2Text, TextView item1CheckText, TextView item2Check, TextView item2Advice,
                                     TextView item3Text, TextView item1Title, TextView item3Check, TextView item3Advice,
                                     TextView item4Text, TextView item2Title, TextView item4Advice, TextView item4Open,
                                     TextView item2Classify, TextView tv5CheckText, TextView item6Text, TextView item5Text,
                                     TextView item7Text, TextView tv6) {
        // Each field takes the argument of the same name, so the order of the casts in the
        // subclass decides which view lands in which field.
        super(bindingComponent, root, localFieldCount);
        this.item1Text = item1Text;
        this.item2Text = item2Text;
        this.item3Text = item3Text;
        this.item4Text = item4Text;
        this.item5Text = item5Text;
    }
}
