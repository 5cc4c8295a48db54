/*
 * Declares the abstract binding for the permission settings layout. The constructor takes the six
 * section layouts and every title, status, content and tips text view, but it stores only the five
 * "setting" text views. Those five are the views the implementation wires to click callbacks; all
 * other views are discarded here. The handler variable is bindable and is read by the
 * implementation at click time.
 */
package com.zenlemex.xcapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.module.setting.PermissionSettingFragment;

public abstract class FragmentPermissionBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvNoticeSetting;
    @NonNull
    public final TextView tvPermBackRunningSetting;
    @NonNull
    public final TextView tvPermBatterySetting;
    @NonNull
    public final TextView tvPermGpsSetting;
    @NonNull
    public final TextView tvSuspendedSetting;
    /**
     * Stays null until setHandler runs; clicks made before then do nothing.
     */
    @Bindable
    public PermissionSettingFragment.ProxyClick handler;

    /**
     * Views arrive positionally from the implementation's bindings array, so this parameter order
     * must match the cast order in its super call.
     */
    public FragmentPermissionBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clBackGroundLayout,
                                     ConstraintLayout clBatteryLayout, ConstraintLayout clGpsLayout, ConstraintLayout clNoticeLayout,
                                     ConstraintLayout clPowerSaveLayout, ConstraintLayout clSuspendedLayout, TextView tvNoticeContent,
                                     TextView tvNoticeSetting, TextView tvNoticeStat, TextView tvNoticeTitle, TextView tvPermBackRunningContent,
                                     TextView tvPermBackRunningSetting, TextView tvPermBackRunningStat, TextView tvPermBackRunningTitle, TextView tvPermBatteryContent,
                                     TextView tvPermBatterySetting, TextView tvPermBatteryStat, TextView tvPermBatteryTitle, TextView tvPermGpsContent,
                                     TextView tvPermGpsSetting, TextView tvPermGpsStat, TextView tvPermGpsTitle, TextView tvPermPowerContent,
                                     TextView tvPermPowerTitle, TextView tvPermissionTips, TextView tvSuspendedContent, TextView tvSuspendedSetting,
                                     TextView tvSuspendedStat, TextView tvSuspendedTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvNoticeSetting = tvNoticeSetting;
        this.tvPermBackRunningSetting = tvPermBackRunningSetting;
        this.tvPermBatterySetting = tvPermBatterySetting;
        this.tvPermGpsSetting = tvPermGpsSetting;
        this.tvSuspendedSetting = tvSuspendedSetting;
    }
}
