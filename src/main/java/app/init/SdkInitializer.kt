/*
 * Starts the third-party SDKs once: the upgrade helper, the X5 web core through QbSdk, and Tencent
 * push with its vendor channels and registration. Then the evrorel SDK starts and its
 * DataUploadManager gets a NoopDataUploader. A boolean flag makes repeat calls return at once.
 */
package app.init

import com.zenlemex.xcapp.common.upgrade.UpgradeHelper
import com.evrorel.DataUploadManager
import com.evrorel.SDKInitializer
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.smtt.sdk.QbSdk

import com.zenlemex.xcapp.base.BaseVMApp

import java.util.HashMap

object SdkInitializer {

    /**
     * Returns this same single object.
     */
    val instance: SdkInitializer get() = this

    private var initialized = false

    fun init() {
        if (initialized) {
            return
        }

        // The flag is set before any work, so a call that throws partway is not retried by a later
        // init.
        initialized = true

        UpgradeHelper.init()

        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        // The TBS settings are applied before initX5Environment starts loading the core. Progress
        // is reported to X5InitCallback.
        QbSdk.initTbsSettings(map)
        val cb = X5InitCallback()
        QbSdk.initX5Environment(BaseVMApp.getContext(), cb)

        XGPushConfig.enableOtherPush(BaseVMApp.getContext(), true)
        XGPushConfig.setMiPushAppId(BaseVMApp.getContext(), "YOUR_MIPUSH_APP_ID")
        XGPushConfig.setMiPushAppKey(BaseVMApp.getContext(), "YOUR_MIPUSH_APP_KEY")
        XGPushConfig.setMzPushAppId(BaseVMApp.getContext(), "YOUR_MZPUSH_APP_ID")
        XGPushConfig.setMzPushAppKey(BaseVMApp.getContext(), "YOUR_MZPUSH_APP_KEY")
        XGPushConfig.setOppoPushAppId(BaseVMApp.getContext(), "YOUR_OPPOPUSH_APP_ID")
        XGPushConfig.setOppoPushAppKey(BaseVMApp.getContext(), "YOUR_OPPOPUSH_APP_KEY")

        XGPushConfig.enableDebug(BaseVMApp.getContext(), true)

        // Registration finishes asynchronously. PushRegisterCallback then receives the token and
        // uploads it.
        XGPushManager.registerPush(BaseVMApp.getContext(), PushRegisterCallback())
        SDKInitializer.initialize(BaseVMApp.getContext())
        // The uploader is installed only after SDKInitializer.initialize has run on the same
        // context.
        DataUploadManager.getInstance().setDataUploadImpl(NoopDataUploader())
    }
}
