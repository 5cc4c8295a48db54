package app.statusbar

import androidx.annotation.ColorInt
import androidx.annotation.RestrictTo

/**
 * Status Bar Configuration
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class StatusBarConfig(
    /**
     * Color Int of the Status Bar tint.
     */
    @ColorInt var color: Int,
    /**
     * Whether to light-tint the Status Bar.
     */
    var isLight: Boolean
)
