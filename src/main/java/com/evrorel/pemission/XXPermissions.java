/*
 * Collects permission names through chained calls and then requests them from the platform for an
 * Activity. The permission overloads append to one shared list, and constantRequest only sets a
 * flag that is passed on later. request() falls back to the permissions declared in the manifest
 * when nothing was added. It then checks the Activity, the callback and the app's target SDK. If
 * nothing is reported as failed, the callback gets the whole list at once; otherwise a
 * PermissionFragment is given its own copy of the list to run the request.
 */
package com.evrorel.pemission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    public List<String> permissions;
    public Activity activity;
    public boolean constantRequest;
    public static void gotoPermissionSettings(Context context) {
        PermissionSettingPage.start(context);
    }

    public XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }
    /**
     * Three permissions need a target SDK of at least O (26); any other list needs at least M
     * (23). For example, a list holding ANSWER_PHONE_CALLS in an app targeting 25 logs an error
     * and returns false.
     */
    public boolean checkTargetSdkVersion(Context context, List<String> requestList) {
        if (!requestList.contains(android.Manifest.permission.REQUEST_INSTALL_PACKAGES) && !requestList.contains(android.Manifest.permission.ANSWER_PHONE_CALLS) && !requestList.contains(android.Manifest.permission.READ_PHONE_NUMBERS)) {
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                Log.e("checkTargetSdkVersion","The targetSdkVersion SDK must be 23 or more");
                return false;
            }
        } else if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
            Log.e("checkTargetSdkVersion","The targetSdkVersion SDK must be 26 or more");
            return false;
        }
        return true;
    }
    public XXPermissions constantRequest() {
        this.constantRequest = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        if (this.permissions == null) {
            this.permissions = new ArrayList(permissions.length);
        }
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }
    /**
     * Sizes a new list to the sum of all array lengths, so arrays of 2 and 3 names give a capacity
     * of 5. When a list already exists it is only appended to, and duplicates are kept.
     */
    public XXPermissions permission(String[]... permissions) {
        if (this.permissions == null) {
            int length = 0;
            for (String[] permission : permissions) {
                length += permission.length;
            }
            this.permissions = new ArrayList(length);
        }
        for (String[] permission : permissions) {
            this.permissions.addAll(Arrays.asList(permission));
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (this.permissions == null) {
            // A copy is kept, so later permission() calls never add into the caller's list.
            this.permissions = new ArrayList(permissions);
        } else {
            this.permissions.addAll(permissions);
        }
        return this;
    }
    public void request(OnPermission callback) {
        // An empty or never-filled list is replaced by the manifest lookup, so permissions added
        // earlier are not merged with it.
        if (this.permissions == null || this.permissions.isEmpty()) {
            this.permissions = PermissionUtil.getManifestPermissions(this.activity);
        }
        if (this.permissions == null || this.permissions.isEmpty()) {
            Log.e("request permission","The requested permission cannot be empty");
            return;
        }
        // Each of these failed checks only logs, and the callback is never invoked.
        if (this.activity == null) {
            Log.e("request permission","The activity is empty");
        } else if (callback == null) {
            Log.e("request permission","The permission request callback interface must be implemented");
        } else if (checkTargetSdkVersion(this.activity, this.permissions)) {
            ArrayList<String> failPermissions = PermissionUtil.getFailPermissions(this.activity, this.permissions);
            // A null or empty failure list counts as everything granted, and the second argument
            // is passed as true.
            if (failPermissions == null || failPermissions.isEmpty()) {
                callback.hasPermission(this.permissions, true);
            } else if (PermissionUtil.isPermissionsInManifest(this.activity, this.permissions)) {
                // A fresh ArrayList is handed over, so later permission() calls on this builder do
                // not change the list the fragment works on.
                PermissionFragment.newInstance(new ArrayList(this.permissions), this.constantRequest).prepareRequest(this.activity, callback);
            }
        }
    }

}
