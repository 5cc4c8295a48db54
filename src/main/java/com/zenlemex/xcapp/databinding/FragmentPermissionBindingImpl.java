/*
 * Implements the permission binding as pure click routing: five setting text views each get a
 * reusable listener, and each click calls one method on the current handler. No fields are
 * observed and the view model is discarded, so the dirty mask only holds bit 2 (handler set) and
 * bit 4 (full rebind). Listeners are attached only when bit 4 is set, which invalidateAll does at
 * construction. Because the listeners read the handler field when clicked, a later setHandler
 * takes effect without reattaching them.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.module.setting.PermissionSettingFragment;
import com.zenlemex.xcapp.module.setting.PermissionSettingVM;

import app.base.binding.callback.click.OnClickListener;

public class FragmentPermissionBindingImpl extends FragmentPermissionBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Root view, taken from slot 0.
     */
    @NonNull
    public final FrameLayout mboundView0;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback5;
    public long mDirtyFlags = -1L;

    public FragmentPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots, 0 to 29: slot 0 is the root, 1 to 5 are the setting views whose tags get
        // cleared, and 6 to 29 are the views listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private FragmentPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are positional, each slot going to the parent parameter in the same place;
        // changing a slot index hands the parent a different view.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[19], (ConstraintLayout) bindings[23], (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[27], (ConstraintLayout) bindings[11], (TextView) bindings[18], (TextView) bindings[3], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[10], (TextView) bindings[1], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[22], (TextView) bindings[4], (TextView) bindings[21], (TextView) bindings[20], (TextView) bindings[26], (TextView) bindings[5], (TextView) bindings[25], (TextView) bindings[24], (TextView) bindings[29], (TextView) bindings[28], (TextView) bindings[6], (TextView) bindings[14], (TextView) bindings[2], (TextView) bindings[13], (TextView) bindings[12]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvNoticeSetting.setTag(null);
        this.tvPermBackRunningSetting.setTag(null);
        this.tvPermBatterySetting.setTag(null);
        this.tvPermGpsSetting.setTag(null);
        this.tvSuspendedSetting.setTag(null);
        this.setRootTag(root);
        // The number given to each callback selects its branch in _internalCallbackOnClick. The callbacks
        // are created once and reused on every rebind.
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit, the only bit executeBindings checks before attaching
            // listeners.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 takes the view model and id 3 the handler; any other id returns false.
        if (2 == variableId) {
            this.setVm((PermissionSettingVM) variable);
        } else {
            if (3 != variableId) {
                return false;
            }

            this.setHandler((PermissionSettingFragment.ProxyClick) variable);
        }

        return true;
    }

    /**
     * Stores nothing and requests no rebind, so the view model has no effect on this layout.
     */
    public void setVm(@Nullable PermissionSettingVM Vm) {
    }

    public void setHandler(@Nullable PermissionSettingFragment.ProxyClick Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Bit 2 is not tested by executeBindings; the new handler is picked up by the existing
            // listeners at click time instead.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only a full rebind reattaches listeners, so a handler-only pass leaves the existing ones
        // in place.
        long clickFlag = dirtyFlags & 4L;
        if (clickFlag != 0L) {
            // Pairings: notice view to callback 3, background-running view to 1, battery view to
            // 4, GPS view to 5 and suspended view to 2.
            this.tvNoticeSetting.setOnClickListener(this.mCallback3);
            this.tvPermBackRunningSetting.setOnClickListener(this.mCallback1);
            this.tvPermBatterySetting.setOnClickListener(this.mCallback4);
            this.tvPermGpsSetting.setOnClickListener(this.mCallback5);
            this.tvSuspendedSetting.setOnClickListener(this.mCallback2);
        }
    }

    // Dispatches a click by the callback id given when the listener was created.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        Boolean hasHandler = false;
        PermissionSettingFragment.ProxyClick proxyClick;
        // The handler is read fresh on each click and a null handler makes the click do nothing;
        // an id outside 1 to 5 matches no case. Example: tapping tvSuspendedSetting fires callback
        // 2, which calls requestOverlaySetting.
        switch(sourceId) {
            case 1:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.goBrandSetting();
                }
                break;
            case 2:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.requestOverlaySetting();
                }
                break;
            case 3:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.requestNoticeSetting();
                }
                break;
            case 4:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.requestBatteryOptimization();
                }
                break;
            case 5:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.requestLocationSetting();
                }
        }

    }

    static {
        // Lists only the views in slots 6 to 29; slots 1 to 5 are absent here and have their tags
        // cleared by the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPermissionTips, 6);
        sViewsWithIds.put(R.id.clBackGroundLayout, 7);
        sViewsWithIds.put(R.id.tvPermBackRunningTitle, 8);
        sViewsWithIds.put(R.id.tvPermBackRunningStat, 9);
        sViewsWithIds.put(R.id.tvPermBackRunningContent, 10);
        sViewsWithIds.put(R.id.clSuspendedLayout, 11);
        sViewsWithIds.put(R.id.tvSuspendedTitle, 12);
        sViewsWithIds.put(R.id.tvSuspendedStat, 13);
        sViewsWithIds.put(R.id.tvSuspendedContent, 14);
        sViewsWithIds.put(R.id.clNoticeLayout, 15);
        sViewsWithIds.put(R.id.tvNoticeTitle, 16);
        sViewsWithIds.put(R.id.tvNoticeStat, 17);
        sViewsWithIds.put(R.id.tvNoticeContent, 18);
        sViewsWithIds.put(R.id.clBatteryLayout, 19);
        sViewsWithIds.put(R.id.tvPermBatteryTitle, 20);
        sViewsWithIds.put(R.id.tvPermBatteryStat, 21);
        sViewsWithIds.put(R.id.tvPermBatteryContent, 22);
        sViewsWithIds.put(R.id.clGpsLayout, 23);
        sViewsWithIds.put(R.id.tvPermGpsTitle, 24);
        sViewsWithIds.put(R.id.tvPermGpsStat, 25);
        sViewsWithIds.put(R.id.tvPermGpsContent, 26);
        sViewsWithIds.put(R.id.clPowerSaveLayout, 27);
        sViewsWithIds.put(R.id.tvPermPowerTitle, 28);
        sViewsWithIds.put(R.id.tvPermPowerContent, 29);
    }

}
