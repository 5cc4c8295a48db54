package app.inspection

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlemex.xcapp.module.inspect.InspectionService

/**
 * Observer shared by two observations of an [InspectionService]:
 * kind 0 toggles the overlay view's visibility, kind 1 adds or removes the overlay.
 */
class InspectionOverlayObserver<T>(@JvmField val kind: Int, @JvmField val target: Any?) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> target.let {
                val isVisible = value as Boolean
                // With no overlay view yet, the visibility change is dropped, not kept for later.
                val targetView = (it as InspectionService).overlayView ?: return

                targetView.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
            1 -> target.let {
                val isTracking = value as Boolean

                val context = it as InspectionService
                if (isTracking) {
                    // Looked up reflectively; any failure counts as permission granted
                    val canDrawOverlays = try {
                        Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
                            .invoke(null, context) as Boolean
                    } catch (e: Exception) {
                        Log.e("ServiceUtils", Log.getStackTraceString(e))
                        true
                    }
                    if (canDrawOverlays) {
                        // isOverlayAdded stays true while an overlay exists, so repeated true values add no
                        // second view.
                        if (!context.isOverlayAdded)
                            addOverlay(context)
                    }
                } else if (context.overlayView != null && context.overlayView?.windowToken != null && context.windowManager != null) {
                    // Removes only a view that is attached, since windowToken is non-null then;
                    // clearing overlayView and isOverlayAdded lets the next true value add a
                    // fresh overlay.
                    context.windowManager?.removeView(context.overlayView)
                    context.overlayView = null
                    context.isOverlayAdded = false
                }
            }
            else -> throw NullPointerException()
        }
    }

    private fun addOverlay(context: InspectionService) {
        context.isOverlayAdded = true
        context.windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val displayMetrics = DisplayMetrics()
        context.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val params = WindowManager.LayoutParams()
        // From API 26 on, app overlay windows must use TYPE_APPLICATION_OVERLAY.
        params.type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_PHONE
        else
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        params.format = PixelFormat.RGBA_8888
        // The window takes no focus, and touches outside it reach the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        // Sizes are in pixels.
        params.width = 20
        params.height = 3
        params.gravity = Gravity.TOP or Gravity.START

        val displayedTextView = TextView(context.applicationContext)
        displayedTextView.text = " "
        context.overlayView = displayedTextView
        context.windowManager?.addView(context.overlayView, params)
    }
}
