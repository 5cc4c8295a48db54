package base.ext.nav;

import android.os.Bundle;

import androidx.navigation.NavController;

/**
 * 绑定类中的导航（与 core.util.ext.UserRepository.navigate 相同）
 */
public final class NavigationExt {
    private NavigationExt() {
    }

    public static void navigateAction(NavController navController, int id, Bundle args, long interval, int defaults) {
        core.util.ext.UserRepository.navigate(navController, id, args, interval, defaults);
    }
}
