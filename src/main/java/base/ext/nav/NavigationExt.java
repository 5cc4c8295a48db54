/*
 * Static navigation entry point for binding code; it forwards the id and args and ignores interval
 * and defaults entirely.
 */
package base.ext.nav;

import android.os.Bundle;

import androidx.navigation.NavController;

import app.util.ext.AppExtKt;

/**
 * 绑定类中的导航（参数 interval、defaults 为绑定生成代码的默认参数形式，不参与导航）
 */
public final class NavigationExt {
    /**
     * The private constructor keeps this class static-only.
     */
    private NavigationExt() {
    }

    public static void navigateAction(NavController navController, int id, Bundle args, long interval, int defaults) {
        AppExtKt.navigateTo(navController, id, args);
    }
}
