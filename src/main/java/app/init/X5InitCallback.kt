/*
 * Receives X5 core init progress from QbSdk. It logs whether view init finished and ignores
 * core-init completion.
 */
package app.init

import android.util.Log

import com.tencent.smtt.sdk.QbSdk

class X5InitCallback : QbSdk.PreInitCallback {

    override fun onViewInitFinished(finished: Boolean) {
        Log.e("hello", " onViewInitFinished is $finished")
    }

    override fun onCoreInitFinished() {

    }
}
