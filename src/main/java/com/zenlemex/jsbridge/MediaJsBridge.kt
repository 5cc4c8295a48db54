/*
 * Declares media actions; the four start-type calls take an index string defaulting to "0".
 */
package com.zenlemex.jsbridge

interface MediaJsBridge {

    fun openCamera(index: String = "0")

    fun takePhoto(index: String = "0")

    fun takeVideo(index: String = "0")

    fun startAudio(index: String = "0")

    fun stopAudio(): String

    fun cancelAudio()

}
