/*
 * Permission list and constant flag live in the arguments, so each request can be rebuilt from
 * them. prepareRequest stores the callback and adds the fragment, onCreate asks the system, and
 * onRequestPermissionsResult splits the answer into granted and denied lists before reporting and
 * removing itself.
 */
package com.evrorel.pemission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 无界面的 Fragment：加入 Activity 后申请权限，把结果交给 OnPermission 后移除自己。
 * constant 为 true 时，被拒绝但仍可再次询问的权限会一直重新申请。
 */
public final class PermissionFragment extends Fragment {
    public static final String KeyPermissions = "permissions";
    public static final String KeyConstant = "constant";
    public static final int RequestCode = 0x5e;

    /**
     * Held only in memory; if it is null when results arrive they are ignored and the fragment is
     * not removed.
     */
    public OnPermission callback;

    public static PermissionFragment newInstance(ArrayList<String> permissions, boolean constant) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KeyPermissions, permissions);
        bundle.putBoolean(KeyConstant, constant);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加入 Activity，开始申请
     */
    public void prepareRequest(Activity activity, OnPermission callback) {
        this.callback = callback;
        // Allowing state loss lets the add go through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    public void requestPermissions() {
        ArrayList<String> permissions = getArguments().getStringArrayList(KeyPermissions);
        requestPermissions(permissions.toArray(new String[0]), RequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RequestCode || callback == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied, covering arrays shorter than the permission
            // list.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // 已拒绝且系统不再弹出询问：永久拒绝
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    quick = true;
                }
            }
        }
        // Re-asks only when constant is set and no denial is permanent, e.g. a camera permission
        // denied once is requested again with no callback yet.
        if (!denied.isEmpty() && !quick && getArguments().getBoolean(KeyConstant)) {
            requestPermissions();
            return;
        }
        // Both callbacks can fire: two permissions with one granted gives hasPermission with all
        // false, then noPermission.
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
