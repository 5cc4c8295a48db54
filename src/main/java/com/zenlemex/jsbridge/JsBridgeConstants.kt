/*
 * Collects JavaScript callback paths as compile-time constants; each path is a function on a
 * window-level bridge object.
 */
package com.zenlemex.jsbridge

object JsBridgeConstants {
    const val ON_LATLNG_CALLBACK = "window.XcrwJsBridge.onLatLngCallBack"

    const val ON_CAMERA_CALLBACK = "window.MediaJsBridge.onCameraCallBack"

    const val ON_SELECTED_FILES_CALLBACK = "window.FileJsBridge.onSelectedFilesCallBack"

    const val ON_UPLOADED_FILES_CALLBACK = "window.FileJsBridge.onUploadedFilesCallBack"

}
