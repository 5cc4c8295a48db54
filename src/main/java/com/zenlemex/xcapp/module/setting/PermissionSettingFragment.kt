/*
 * Shows whether four device settings are on for this app: location services, exemption from
 * battery optimization, drawing over other apps, and notifications. Each check swaps a pair of
 * TextViews, showing the "Stat" view when the setting is on and the "Setting" view when it is off.
 * ProxyClick methods are bound into the layout and open the matching system screen with
 * startActivityForResult. onActivityResult maps each request code back to its check, so a row is
 * re-read when the user returns. goBrandSetting instead opens a manufacturer's startup or
 * phone-manager screen chosen by Build.BRAND, and no result comes back from it.
 */
package com.zenlemex.xcapp.module.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.util.ext.initToolbar
import app.util.ext.showToast
import com.zenlemex.base_library.annotation.FieldMarker
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.module.inspect.InspectionServiceVM

class PermissionSettingFragment : BaseFragment() {

    /**
     * When true, an overlay check that finds the permission granted also posts true to
     * InspectionServiceVM.suspendPermitted. It defaults to false, so normally the checks only
     * update this screen's views.
     */
    @field:FieldMarker
    @JvmField
    var isShouldSuspend = false

    /**
     * One code per settings screen, and onActivityResult matches on them alone. If two codes
     * shared a value, only the first matching branch of the when would run.
     */
    private val requestCodeBattery = 1001
    private val requestGpsCode = 1002
    private val requestFloatCode = 1003
    private val requestNoticeCode = 1004

    private lateinit var permissionSettingVM: PermissionSettingVM

    /**
     * resultCode and data are ignored because each branch queries the system again. The row
     * therefore shows the real setting whatever the settings screen returned. An unknown code
     * matches no branch and does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodeBattery ->
                checkBatteryState(mContext.applicationContext)
            requestGpsCode ->
                checkGpsServiceState(mContext.applicationContext)
            requestFloatCode ->
                checkSuspendedState(mContext.applicationContext)
            requestNoticeCode ->
                checkNoticeState(mContext.applicationContext)
        }

    }

    /**
     * An inner class so it can reach startActivityForResult and the fragment's private helpers.
     * getDataBindingConfig hands an instance to the layout as BR.proxyClick.
     */
    inner class ProxyClick {
        /**
         * Compares the lower-cased brand against fixed names. Huawei and Honor share one path, and
         * OnePlus and Google both fall back to the generic app-details page. Whatever a helper
         * throws, including the last fallback in a chain, is caught below and shows the same toast
         * as an unknown brand.
         */
        fun goBrandSetting() {
            try {
                when {
                    // Checked first so toLowerCase is never called on a null brand.
                    Build.BRAND == null  -> {
                        // Can't get phone brand
                        showToast("抱歉！该系统版本不支持直接跳转到设置页面,请直接到设置-应用进行相关设置")
                    }
                    Build.BRAND.toLowerCase() == "huawei" ||
                            Build.BRAND.toLowerCase() == "honor" -> {
                        goHuaweiStartupSettings()
                    }
                    Build.BRAND.toLowerCase() == "xiaomi" -> { // 小米
                        goXiaomiSetting()
                    }
                    Build.BRAND.toLowerCase() == "oppo" -> {
                        goOppoSafeSettings()
                    }
                    Build.BRAND.toLowerCase() == "vivo" -> {
                        goVIVOSetting()
                    }
                    Build.BRAND.toLowerCase() == "meizu" -> { // 魅族
                        goMeizuSetting()
                    }

                    Build.BRAND.toLowerCase() == "oneplus" -> { // 一加
                        goAppDetailSettings()
                    }

                    Build.BRAND.toLowerCase() == "samsung" -> { // 三星
                        goSamsungSmartManager()
                    }

                    Build.BRAND.toLowerCase() == "letv" -> { // 乐视
                        goLetvSetting()
                    }

                    Build.BRAND.toLowerCase() == "google" -> { //nexus和pixel等原生系统的设备
                        goAppDetailSettings()
                    }
                    Build.BRAND.toLowerCase() == "smartisan" -> { // 锤子
                        goSmartisanSetting()
                    }
                    else -> { //其他品牌
                        showToast("抱歉！该系统版本不支持直接跳转到设置页面,请直接到设置-应用进行相关设置")
                    }
                }
            } catch (e: Exception) {
                showToast("抱歉！该系统版本不支持直接跳转到设置页面,请直接到设置-应用进行相关设置")
            }
        }

        /**
         * Runs only when SDK_INT is above M, so nothing happens on M itself. On failure only a
         * stack trace is printed, with no toast, and the row keeps its current state.
         */
        fun requestBatteryOptimization() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    val intent =
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    // The package URI limits the system prompt to this app rather than the full
                    // exemption list.
                    intent.data = Uri.parse("package:${mContext.packageName}")

                    startActivityForResult(intent, requestCodeBattery)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Opens the device-wide location screen with no version gate. Its result refreshes the row
         * through requestGpsCode.
         */
        fun requestLocationSetting() {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, requestGpsCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Also gated on SDK_INT above M. If the intent cannot be started, a toast tells the user
         * the manual path, built with the app name string.
         */
        fun requestNoticeSetting() {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    // No FLAG_ACTIVITY_NEW_TASK: a for-result launch into a new task is cancelled at
                    // once, and the row would be read again before the user returns.
                    val localIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", context?.packageName);
                    startActivityForResult(localIntent, requestNoticeCode)

                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast("抱歉！该系统版本不支持直接跳转到通知页面, " +
                            "请直接到设置-通知-${getString(com.evrorel.R.string.app_name)}-允许通知设置")
                }
            }

        }

        /**
         * Gated on M or higher, unlike the two methods above. This matches checkSuspendedState,
         * which treats anything below M as already permitted.
         */
        fun requestOverlaySetting() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${context?.packageName}")
                        ),
                        requestFloatCode
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }


    /**
     * Uses plain startActivity with FLAG_ACTIVITY_NEW_TASK, so no result comes back and no row is
     * refreshed afterwards.
     */
    private fun goAppDetailSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", mContext.packageName, null)
        startActivity(intent)
    }

    /**
     * Tries two component names in turn and then plain launch of the system manager app. A failure
     * of the last step propagates to goBrandSetting's catch.
     */
    private fun goHuaweiStartupSettings() {
        try {
            showActivity("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
        } catch (e: Exception) {
            try {
                showActivity("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
            } catch (e: Exception) {
                launchApp("com.huawei.systemmanager")
            }
        }
    }

    /**
     * Tries four package names in order, moving to the next each time launchApp throws. Only a
     * failure of the last one reaches the toast in goBrandSetting.
     */
    private fun goOppoSafeSettings() {
        try {
            launchApp("com.coloros.phonemanager")
        } catch (e1: Exception) {
            try {
                launchApp("com.oppo.safe")
            } catch (e2: Exception) {
                try {
                    launchApp("com.coloros.oppoguardelf")
                } catch (e3: Exception) {
                    launchApp("com.coloros.safecenter")
                }
            }
        }
    }

    /**
     * Tries the first package, then the second. A failure of the second one propagates.
     */
    private fun goSamsungSmartManager() {
        try {
            launchApp("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            launchApp("com.samsung.android.sm")
        }
    }

    /**
     * initViewModel must have run before getDataBindingConfig, which reads the lateinit
     * permissionSettingVM and would throw if it were unset.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initViewModel() {

        permissionSettingVM = getViewModel(PermissionSettingVM::class.java)
    }

    /**
     * Nothing is observed. Rows change only through initView and onActivityResult.
     */
    override fun observe() {

    }

    /**
     * Uses requireView, so it must run after the view exists. The four checks run once here so the
     * first screen shows the current state.
     */
    override fun initView() {
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar).apply {
            initToolbar(
                mContext,
                "权限设置"
            ) {
                nav().navigateUp()
            }
        }

        // The application context is passed so the checks do not hold the fragment's context.
        checkGpsServiceState(mContext.applicationContext)
        checkBatteryState(mContext.applicationContext)
        checkSuspendedState(mContext.applicationContext)
        checkNoticeState(mContext.applicationContext)
    }

    private fun checkGpsServiceState(context: Context) {

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // For example, GPS off with network location on still counts as on.
        val gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Either provider is enough to count location as on.
        if (gpsProvider || networkProvider) {
            requireView().findViewById<TextView>(R.id.tvPermGpsSetting).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPermGpsStat).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvPermGpsStat).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPermGpsSetting).visibility = View.VISIBLE
        }
    }

    private fun checkBatteryState(context: Context) {

        // Below N nothing is changed, and both battery views keep the visibility set in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isIgnoringBatteryOptimizations(mContext.packageName)) {
                requireView().findViewById<TextView>(R.id.tvPermBatterySetting).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvPermBatteryStat).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvPermBatteryStat).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvPermBatterySetting).visibility = View.VISIBLE
            }
        }
    }

    private fun checkSuspendedState(context: Context) {
        // Below M this short-circuits to true and no reflection happens. For example, SDK 22 gives
        // permitted = true. On M and higher it calls Settings.canDrawOverlays by reflection. Any
        // exception is logged and also counted as permitted.
        val permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || try {
            val settingsClass = Settings::class.java
            val canDrawOverlays = settingsClass.getDeclaredMethod("canDrawOverlays", Context::class.java)
            canDrawOverlays.invoke(null, context) as Boolean
        } catch (e: Exception) {
            Log.e("ServiceUtils", Log.getStackTraceString(e))
            true
        }

        if (permitted) {
            requireView().findViewById<TextView>(R.id.tvSuspendedSetting).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSuspendedStat).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvSuspendedStat).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSuspendedSetting).visibility = View.VISIBLE
        }

        // Posts only true, never false. postValue is used to send the value through the LiveData.
        if (permitted && isShouldSuspend) {
            InspectionServiceVM.suspendPermitted.postValue(true)
        }
    }

    private fun checkNoticeState(context: Context) {

        // Reads the app-level notification switch, not individual channels.
        val permitted = NotificationManagerCompat.from(context).areNotificationsEnabled()

        if (permitted) {
            requireView().findViewById<TextView>(R.id.tvNoticeSetting).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoticeStat).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvNoticeStat).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoticeSetting).visibility = View.VISIBLE
        }

    }

    /**
     * An explicit component that throws if that activity is missing. The fallback chains rely on
     * that throw.
     */
    private fun showActivity(packageName: String, className: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, className)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * The launch intent comes from the package manager. If it cannot be started, startActivity
     * throws and the caller's fallback takes over.
     */
    private fun launchApp(packageName: String) {
        startActivity(mContext.packageManager.getLaunchIntentForPackage(packageName))
    }

    override fun getLayoutId(): Int? = R.layout.fragment_permission_setting

    /**
     * Uses the same layout as getLayoutId and builds a new ProxyClick on each call.
     */
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.fragment_permission_setting, permissionSettingVM).apply {
            addBindingParam(BR.vm, permissionSettingVM)
            addBindingParam(BR.proxyClick, ProxyClick())
        }

    /**
     * Has no fallback, so any failure ends in goBrandSetting's toast.
     */
    private fun goXiaomiSetting() {
        showActivity("com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    private fun goVIVOSetting() {
        launchApp("com.iqoo.secure")
    }

    private fun goMeizuSetting() {
        launchApp("com.meizu.safe")
    }

    /**
     * Also one fixed component with no fallback.
     */
    private fun goLetvSetting() {
        showActivity("com.letv.android.letvsafe",
            "com.letv.android.letvsafe.AutobootManageActivity");
    }

    /**
     * A single launch attempt. A failure reaches goBrandSetting's catch.
     */
    private fun goSmartisanSetting() {
        launchApp("com.smartisanos.security")
    }


}
