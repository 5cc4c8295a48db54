/*
 * Implements the personal data binding. Four ObservableField<String> values on the mine view model
 * feed four text views, each through its own observer slot and dirty bit; the handler drives two
 * click listeners, and the personal view model is accepted but ignored. Setters and field
 * callbacks only set bits and request a rebind. executeBindings reads and clears the mask under
 * the lock, re-registers observers and updates only the texts whose condition matches. The click
 * listeners are attached on the full-rebind bit and read the handler when clicked.
 */
package com.zenlemex.xcapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlemex.xcapp.module.main.mine.MineVM;
import com.zenlemex.xcapp.module.personal.PersonalDataFragment;
import com.zenlemex.xcapp.module.personal.PersonalVM;
import com.zenlemex.xcapp.R;

import base.ext.nav.NavigationExt;

import app.base.binding.callback.click.OnClickListener;

public class FragmentPersonalDataBindingImpl extends FragmentPersonalDataBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Callback 1 serves the modify-password row and callback 2 the carrier text; both are created
     * once in the constructor.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    // Bits 0x1-0x8 track the observed fields, 0x10 the view model, 0x40 the handler, 0x80 a full rebind.
    public long mDirtyFlags = -1L;

    public FragmentPersonalDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots, 0 to 24: 0 is the root, 1 to 6 are the views whose tags get cleared, and 7 to
        // 24 are those listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentPersonalDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 4 reserves observer slots 0 to 3 for the four text fields.
        super(bindingComponent, root, 4, (ConstraintLayout) bindings[5], (View) bindings[10], (View) bindings[18], (View) bindings[12], (View) bindings[15], (EditText) bindings[22], (ImageView) bindings[7], (ImageView) bindings[11], (ImageView) bindings[14], (ImageView) bindings[17], (ImageView) bindings[24], (ImageView) bindings[20], (ImageFilterView) bindings[9], (TextView) bindings[13], (TextView) bindings[16], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[23], (TextView) bindings[6], (TextView) bindings[19], (TextView) bindings[4], (TextView) bindings[21], (View) bindings[8]);
        this.clModifyPwd.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contractsText.setTag(null);
        this.devInfoText.setTag(null);
        this.infoText.setTag(null);
        this.itemCarrierText.setTag(null);
        this.itemSigText.setTag(null);
        this.setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void setMineVm(@Nullable MineVM mineVm) {
        this.mineVm = mineVm;
        synchronized (this) {
            // Bit 0x10 is part of every text condition in executeBindings, so a new view model
            // refreshes and re-registers all four fields.
            this.mDirtyFlags |= 0x10L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x80 and drops pending bits; 0x80 is in every mask, so all texts and both
            // listeners are rebound.
            this.mDirtyFlags = 0x80L;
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
        boolean variableSet = true;
        // Id 2 is the mine view model, 4 the personal view model and 3 the handler; any other id
        // returns false.
        if (2 == variableId) {
            this.setMineVm((MineVM) variable);
        } else if (4 == variableId) {
            this.setPersonalVm((PersonalVM) variable);
        } else {
            if (3 != variableId) {
                return false;
            }

            this.setHandler((PersonalDataFragment.ProxyClick) variable);
        }

        return variableSet;
    }

    /**
     * Empty: the personal view model is neither stored nor triggers a rebind.
     */
    public void setPersonalVm(@Nullable PersonalVM PersonalVm) {
    }

    public void setHandler(@Nullable PersonalDataFragment.ProxyClick Handler) {
        this.handler = Handler;
        synchronized (this) {
            // 0x40 appears in no condition of executeBindings; the listeners read the handler at
            // click time, so no rebind is needed for it to take effect.
            this.mDirtyFlags |= 0x40L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot-to-bit mapping: 0 is 0x1 (info), 1 is 0x2 (sig), 2 is 0x4 (contracts), 3 is 0x8
        // (dev info).
        switch(localFieldId) {
            case 0:
                return this.onChangeInfoText(fieldId);
            case 1:
                return this.onChangeSigText(fieldId);
            case 2:
                return this.onChangeContractsText(fieldId);
            case 3:
                return this.onChangeDevInfoText(fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, sent for a change to the whole field, sets the bit, and true asks the base
     * class to rebind; the next three handlers repeat this with bits 0x2, 0x4 and 0x8.
     */
    public final boolean onChangeInfoText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean onChangeSigText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean onChangeContractsText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean onChangeDevInfoText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MineVM mineVm = this.mineVm;
        // 0x9F covers the four field bits plus 0x10 and 0x80, leaving out the handler bit 0x40, so
        // a handler-only change reads no fields.
        long fieldFlags = dirtyFlags & 0x9FL;

        String itemSig = null;
        String info = null;
        String contract = null;
        String devInfo = null;

        if (fieldFlags != 0L) {
            ObservableField<String> field;
            String text;
            // Each block fires on its own field bit, the view model bit or the full bit: 0x91 is
            // 0x80 | 0x10 | 0x1. For example, a mobile update sets only 0x4, so only the 0x94
            // block runs, while setMineVm sets 0x10 and all four blocks run.
            if ((dirtyFlags & 0x91L) != 0L) {
                // With a null view model the field is null, the slot's observer is dropped and
                // null is later bound to the text.
                field = mineVm != null ? mineVm.getUserName() : null;
                this.updateRegistration(0, field);
                text = field != null ? field.get() : null;
                info = text;
            }

            if ((dirtyFlags & 0x92L) != 0L) {
                field = mineVm != null ? mineVm.getName() : null;
                this.updateRegistration(1, field);
                text = field != null ? field.get() : null;
                itemSig = text;
            }

            if ((dirtyFlags & 0x94L) != 0L) {
                field = mineVm != null ? mineVm.getMobile() : null;
                this.updateRegistration(2, field);
                text = field != null ? field.get() : null;
                contract = text;
            }

            if ((dirtyFlags & 0x98L) != 0L) {
                field = mineVm != null ? mineVm.getOrgName() : null;
                this.updateRegistration(3, field);
                text = field != null ? field.get() : null;
                devInfo = text;
            }
        }

        // Listeners are attached only on a full rebind, normally the first pass after
        // construction.
        if ((dirtyFlags & 0x80L) != 0L) {
            this.clModifyPwd.setOnClickListener(this.mCallback1);
            this.itemCarrierText.setOnClickListener(this.mCallback2);
        }

        // Each text write reuses its block's mask, so a view is written only when its value was
        // just read. Pairings: mobile to contractsText, org name to devInfoText, user name to
        // infoText, and name to itemSigText.
        if ((dirtyFlags & 0x94L) != 0L) {
            TextViewBindingAdapter.setText(this.contractsText, contract);
        }

        if ((dirtyFlags & 0x98L) != 0L) {
            TextViewBindingAdapter.setText(this.devInfoText, devInfo);
        }

        if ((dirtyFlags & 0x91L) != 0L) {
            TextViewBindingAdapter.setText(this.infoText, info);
        }

        if ((dirtyFlags & 0x92L) != 0L) {
            TextViewBindingAdapter.setText(this.itemSigText, itemSig);
        }

    }

    // Dispatches a click by the callback id given when the listener was created.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        Boolean hasHandler = false;
        PersonalDataFragment.ProxyClick proxyClick;
        // Callback 1, from clModifyPwd, navigates from the handler's fragment to the
        // modify-password destination; callback 2, from itemCarrierText, opens the fragment's
        // dialog. A null handler makes either click do nothing.
        switch(sourceId) {
            case 1:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    NavigationExt.navigateAction(proxyClick.getFragment().nav(), R.id.action_personalFragment_to_modifyPwdFragment, null, 0L, 6);
                }
                break;
            case 2:
                proxyClick = this.handler;
                hasHandler = proxyClick != null;
                if (hasHandler) {
                    proxyClick.getFragment().showDialog();
                }
        }

    }

    static {
        // Lists only the views in slots 7 to 24; slots 1 to 6 are absent here and have their tags
        // cleared by the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView4, 7);
        sViewsWithIds.put(R.id.view3, 8);
        sViewsWithIds.put(R.id.ivHead, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.imageView5, 11);
        sViewsWithIds.put(R.id.divider6, 12);
        sViewsWithIds.put(R.id.textView17, 13);
        sViewsWithIds.put(R.id.imageView6, 14);
        sViewsWithIds.put(R.id.divider7, 15);
        sViewsWithIds.put(R.id.textView18, 16);
        sViewsWithIds.put(R.id.imageView7, 17);
        sViewsWithIds.put(R.id.divider5, 18);
        sViewsWithIds.put(R.id.textView24, 19);
        sViewsWithIds.put(R.id.imageView9, 20);
        sViewsWithIds.put(R.id.textView26, 21);
        sViewsWithIds.put(R.id.etPushToken, 22);
        sViewsWithIds.put(R.id.textView22, 23);
        sViewsWithIds.put(R.id.imageView8, 24);
    }
}
