/*
 * Abstract binding for the contact dialog. It exposes the card, the close icon, the call button
 * and the name, phone, department and organization value views as non-null public fields.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * 联系人详情对话框（布局 dialog_contact）的绑定：姓名、电话、部门、单位与呼叫按钮。
 */
public abstract class DialogContactBinding extends ViewDataBinding {

    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvCall;
    @NonNull
    public final TextView tvDepartment;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOrg;
    @NonNull
    public final TextView tvPhone;

    /**
     * Receives every view of the layout but stores only seven. The ConstraintLayout rows, title
     * frame and tip labels are dropped, and localFieldCount goes to ViewDataBinding unchanged.
     */
    public DialogContactBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clDepartment,
            ConstraintLayout clName, ConstraintLayout clOrg, ConstraintLayout clPhone, ConstraintLayout constraintLayout,
            FrameLayout flTitle, ImageView ivClose, CardView cardView, TextView tvCall, TextView tvDepartment,
            TextView tvDepartmentTip, TextView tvName, TextView tvOrg, TextView tvOrgTip, TextView tvPhone,
            TextView tvPhoneTip) {
        // super must run first; the fields are final and are set once.
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.ivClose = ivClose;
        this.tvCall = tvCall;
        this.tvDepartment = tvDepartment;
        this.tvName = tvName;
        this.tvOrg = tvOrg;
        this.tvPhone = tvPhone;
    }
}
