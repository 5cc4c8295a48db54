/*
 * Reads and writes an activity window's status bar color and light-icon flag, checking the API
 * level before each call. Color access needs Lollipop or later; the light flag lives in the decor
 * view's systemUiVisibility and needs Marshmallow. setLightStatusBar asks isLightStatusBar first
 * and returns early when the state already matches.
 */
package app.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.RestrictTo

/**
 * Helper class for interfacing with the Status Bar
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class StatusBarHelper(val activity: Activity) {

    /**
     * Sets the status bar color in a version-safe manner.
     *
     * @param color the color to set.
     */
    fun setStatusBarColor(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
        } else {
            // Do nothing
        }
    }

    @ColorInt
    fun getStatusBarColor(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor
        } else {
            // Below Lollipop no color is read, so 0 comes back, which is the same value as fully
            // transparent black.
            0
        }
    }

    fun setLightStatusBar(lightStatusBar: Boolean) {
        if (lightStatusBar) {
            if (isLightStatusBar()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            if (!isLightStatusBar()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // AND with the inverted bit clears only the light-status-bar flag and keeps the
                // other system UI flags.
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun isLightStatusBar(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Tests only the light bit; before Marshmallow the result is always false.
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
        } else false
    }
}
