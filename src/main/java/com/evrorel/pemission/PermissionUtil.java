/*
 * Static helpers around runtime permissions: checkPermission delegates to XXPermissions and
 * collapses its callbacks into one Boolean, while the others read the manifest's requested
 * permissions and current grant state.
 */
package com.evrorel.pemission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.evrorel.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限的检查和申请
 */
public final class PermissionUtil {

    /**
     * 已有权限时直接返回 true，否则申请；结果为是否授予
     */
    public static void checkPermission(Activity activity, String permission, final Result<Boolean> result) {
        XXPermissions.with(activity).permission(permission).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // True only when every requested permission was granted.
                result.onResult(all);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // Any denial, permanent or not, reports false.
                result.onResult(false);
            }
        });
    }

    /**
     * 清单文件中声明的全部权限
     */
    public static List<String> getManifestPermissions(Context context) {
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null, not an empty list, when nothing is declared or the package lookup fails.
        return null;
    }

    /**
     * 尚未授予的权限；API 23 以下安装即授予，返回 null
     */
    public static ArrayList<String> getFailPermissions(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // Null is also the result on newer versions when everything is already granted, so null
        // means nothing is missing.
        ArrayList<String> failPermissions = null;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (failPermissions == null) {
                    // Created lazily, sized to the input, at the first missing permission.
                    failPermissions = new ArrayList<>(permissions.size());
                }
                failPermissions.add(permission);
            }
        }
        return failPermissions;
    }

    /**
     * 申请的权限是否都在清单文件中声明
     */
    public static boolean isPermissionsInManifest(Context context, List<String> permissions) {
        List<String> manifestPermissions = getManifestPermissions(context);
        // A null or empty manifest list fails the check outright.
        if (manifestPermissions == null || manifestPermissions.isEmpty()) {
            Log.e("PermissionUtil", "No permission is registered in the manifest");
            return false;
        }
        for (String permission : permissions) {
            // Stops at the first undeclared permission and logs its name.
            if (!manifestPermissions.contains(permission)) {
                Log.e("PermissionUtil", permission + " is not registered in the manifest");
                return false;
            }
        }
        return true;
    }
}
