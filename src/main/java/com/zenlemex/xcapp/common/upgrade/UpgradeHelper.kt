package com.zenlemex.xcapp.common.upgrade

import app.upgrade.UpgradeListener
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.zenlemex.xcapp.base.BaseVMApp

/**
 * @desc 应用升级（Bugly Beta）：登录页与主页按 8 小时间隔调用 Beta.checkUpgrade，
 * 结果经 [UpgradeListener] 写入应用级 ViewModel 的 hasNewVersion
 */
object UpgradeHelper {

    /** Bugly 应用 ID（在 Bugly 后台创建应用后填入） */
    private const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

    fun init() {
        // 检查时机由页面决定，不在启动时自动检查
        Beta.autoCheckUpgrade = false
        Beta.upgradeStateListener = UpgradeListener()
        Bugly.init(BaseVMApp.getContext(), BUGLY_APP_ID, false)
    }
}
