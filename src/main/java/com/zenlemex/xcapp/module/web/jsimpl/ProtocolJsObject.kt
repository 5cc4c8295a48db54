/*
 * Bridges a protocol web page to the app: the page can read the app name and the round launcher
 * icon as a PNG data URI, then either accept or quit. WebView calls JavascriptInterface methods on
 * a background thread, so both actions are switched to the main thread before they touch session
 * state or navigation.
 */
package com.zenlemex.xcapp.module.web.jsimpl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenlemex.jsbridge.ProtocolJsBridge
import com.zenlemex.xcapp.base.BaseFragment
import com.evrorel.R
import app.session.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

class ProtocolJsObject(val fragment: BaseFragment): ProtocolJsBridge {


    @JavascriptInterface
    override fun getAppName(): String {
        return fragment.getString(R.string.app_name)
    }

    @JavascriptInterface
    override fun getAppIcon(): String {
        // Throws if the fragment is no longer attached to a context.
        val icon =
            ContextCompat.getDrawable(fragment.context!!, R.mipmap.ic_launcher_round)
        // A bitmap drawable is used as is and a vector drawable is drawn at its intrinsic size;
        // any other drawable type yields null, and the method then returns an empty string.
        val bitmap: Bitmap? = when {
            icon is BitmapDrawable -> icon.bitmap
            (icon is VectorDrawable || icon is VectorDrawableCompat) -> {
                val bitmap = Bitmap.createBitmap(icon!!.intrinsicWidth,icon.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // A drawable's bounds start empty, so without this call nothing would be drawn
                // onto the canvas.
                icon.setBounds(0, 0, canvas.width, canvas.height)
                icon.draw(canvas)
                bitmap
            }
            else -> null
        }
        if (bitmap != null) {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val appicon = baos.toByteArray()
            var base64: String? = null
            // If encoding fails, base64 stays null and the page receives an empty string instead
            // of an exception.
            try {
                base64 = Base64.encodeToString(appicon, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return if (base64 != null) "data:image/png;base64," + base64  else ""
        }
        return ""
    }


    @JavascriptInterface
    override fun toMainPage() {
        GlobalScope.launch(Dispatchers.Main) {
            UserSession.isAgreeProtocol = true
            // Passes the acceptance back as a result on the previous back stack entry; with no
            // previous entry, only the session flag is set before popping.
            fragment.navController.previousBackStackEntry?.savedStateHandle?.set("isAgreeProtocol", true)
            fragment.navController.popBackStack()
        }
    }

    @JavascriptInterface
    override fun quitSystem() {
        GlobalScope.launch(Dispatchers.Main) {
            // Does nothing if the fragment is already detached from its activity.
            fragment.activity?.finish()
        }
    }

}
