/*
 * Bridges a web page in WebFragment to the app: the page can read the current record id, ask for a
 * location and trigger a refresh of patrol data. A location request first asks for the location
 * permissions on the main thread, and the result is observed by XcrwStateObserver, which is handed
 * this bridge. getLocation answers at once from the cached location, or registers a one-shot
 * listener. Either path sends the position to window.XcrwJsBridge.onLatLngCallBack as Gson JSON,
 * with located guarding against a second delivery.
 */
package com.zenlemex.xcapp.module.web.jsimpl

import android.Manifest
import android.webkit.JavascriptInterface
import app.permission.PermissionRequester
import app.web.observers.XcrwStateObserver
import com.zenlemex.jsbridge.XcrwJsBridge
import com.zenlemex.xcapp.module.web.WebFragment
import com.google.gson.Gson
import com.evrorel.locate.LocateManager
import com.evrorel.locate.interfaces.LocationListener
import com.evrorel.locate.model.EvrorelLocation
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class XcrwJsObject(val fragment: WebFragment): XcrwJsBridge {

    /**
     * Replaced by a new listener each time getLocation finds no cached location.
     */
    var myLocationListener : MyLocationListener? = null

    @JavascriptInterface
    override fun getCurXcId(): String {
        // Returns an empty string when there is no record or the record has no id, so JavaScript
        // always receives a string.
        val xcId = fragment.appViewModel.riverRecord.value?.id?:""
        Log.d("getCurXcId: ", xcId)
        return xcId
    }

    @JavascriptInterface
    override fun getCurLatLng() {
        GlobalScope.launch(Dispatchers.Main) {
            //请求定位权限
            PermissionRequester(fragment).run {
                // The spread operator passes both permissions as separate varargs.
                val result = request(*mPermissions)
                // Observed with the fragment as lifecycle owner, so updates stop once the fragment
                // is destroyed.
                result.observe(fragment,XcrwStateObserver(this@XcrwJsObject))

            }
        }
    }


    @JavascriptInterface
    override fun refreshXcwtCount() {
        GlobalScope.launch(Dispatchers.Main) {
            fragment.getLatestPatrolData()
        }
    }

    /**
     * Reset to false while waiting for a fix; the listener sets it so that only one callback
     * reaches the page.
     */
    var located = false
    fun getLocation() {
        val locateManager = LocateManager.getInstance()
        val evrorelLocation = locateManager.currentLocation
        // No cached fix yet, so the answer comes later from the listener.
        if ((evrorelLocation == null)) {
            located = false
            myLocationListener = MyLocationListener()
            LocateManager.getInstance().addLocationListener(myLocationListener)
        } else {
            val latLng = evrorelLocation.latLng
            val gson = Gson()
            val jsonLatLngStr: String = gson.toJson(latLng)
            fragment.javaCallJS("window.XcrwJsBridge.onLatLngCallBack", jsonLatLngStr)
        }
    }
    private val mPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    inner class MyLocationListener : LocationListener {
        override fun onNewLocation(location: EvrorelLocation) {
            // The listener may still be called after a result has gone out; it then skips sending
            // but still unregisters itself.
            if (!located) {
                located = true
                val latLng = location.latLng
                val gson = Gson()
                val jsonLatLngStr: String = gson.toJson(latLng)
                fragment.javaCallJS("window.XcrwJsBridge.onLatLngCallBack", jsonLatLngStr)
            }
            // Removes itself after the first update, so each registration delivers at most one
            // position.
            LocateManager.getInstance().removeLocationListener(this)
        }

        override fun onGpsConnectChanged(gpsConnected: Boolean) {
        }

        override fun onSatelliteNumChanged(satellitesNum: Int) {
        }
    }
}
