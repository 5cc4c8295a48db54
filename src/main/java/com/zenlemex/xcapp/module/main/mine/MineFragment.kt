/*
 * Shows the signed-in user's details, an upgrade row and a QR-scan action, backed by mineVM's
 * observable fields and the shared appViewModel. initViewModel fills the fields from the user
 * value held at that moment, and observe keeps them in step afterwards. The same observe call
 * shows or hides the upgrade hint from hasNewVersion. A tap on the upgrade row raises isClicked
 * and starts Bugly's check, so a later false can answer with a toast. Scanning runs through a
 * camera permission request whose outcome either opens the HMS scanner or tells the user what is
 * missing.
 */
package com.zenlemex.xcapp.module.main.mine

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.mine.dialog.DismissOnlyListener
import app.mine.dialog.OpenSettingsListener
import app.permission.PermissionOutcome
import app.permission.PermissionRequester
import app.util.ext.hasPermission
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.LazyVmFragment
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.module.main.MainActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.tencent.bugly.beta.Beta

class MineFragment : LazyVmFragment() {

    /**
     * Set only by a tap on the upgrade row. It lets the "already latest" toast appear once per
     * user-started check, not on every update from appViewModel.
     */
    private var isClicked = false
    /**
     * Assigned in initViewModel. getDataBindingConfig and loadData read it, so calling them first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mineVM: MineVM
    /**
     * Permissions requested before scanning; CAMERA is the only entry.
     */
    private val mPermissions = arrayOf(
            Manifest.permission.CAMERA
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun getDataBindingConfig(): DataBindingConfig? {
        // Registers the view model and ProxyClick under BR.vm and BR.proxyClick, so layout
        // expressions can read the fields and call scanQrCode.
        val config = DataBindingConfig(R.layout.fragment_mine, mineVM)
        config.addBindingParam(BR.vm, mineVM)
        config.addBindingParam(BR.proxyClick, ProxyClick())
        return config
    }

    override fun initViewModel() {
        mineVM = getFragmentViewModel(MineVM::class.java)
        //给用户信息赋值
        val user = appViewModel.userLiveData.value
        if (user != null) {
            mineVM.userName.set(user.userInfo.userName)
            mineVM.name.set(user.userInfo.name)
            mineVM.mobile.set(user.userInfo.mobile)
            mineVM.orgName.set(getUserDescription(user))
        }

    }

    override fun observe() {
        // Mirrors the same four fields on each later user value. Null values are skipped, so the
        // previous details stay on screen.
        appViewModel.userLiveData.observe(this, { user ->
            if (user != null) {
                mineVM.userName.set(user.userInfo.userName)
                mineVM.name.set(user.userInfo.name)
                mineVM.mobile.set(user.userInfo.mobile)
                mineVM.orgName.set(getUserDescription(user))

            }
        })
        // True shows tvUpgrade and false hides it. The visibility checks only avoid setting a
        // value the view already has.
        appViewModel.hasNewVersion.observe(this, {
            if (it) {
                val tvUpgrade = requireView().findViewById<TextView>(R.id.tvUpgrade)
                if (tvUpgrade.visibility == View.GONE) {
                    tvUpgrade.visibility = View.VISIBLE
                }
            } else {
                // Only a false that follows a row tap shows the toast. Clearing the flag keeps
                // further false values silent until the next tap.
                if (isClicked) {
                    isClicked = false
                    showToast("你已经是最新版了")
                }

                val tvUpgrade = requireView().findViewById<TextView>(R.id.tvUpgrade)
                if (tvUpgrade.visibility == View.VISIBLE) {
                    tvUpgrade.visibility = View.GONE
                }
            }

        })
    }

    override fun onClick() {
        // The upgrade row is looked up directly in the view tree rather than bound through
        // ProxyClick.
        val ll_upgrade_layout = requireView().findViewById<LinearLayout>(R.id.llUpgradeLayout)

        setOnClickListener(ll_upgrade_layout, interval = 1000L, clickAction = {
            if (it.id == R.id.llUpgradeLayout) {
                // Raised before the check starts, so the flag is already set when a later false
                // arrives on hasNewVersion.
                isClicked = true
                upgrade()
            }
        })
    }

    inner class ProxyClick {
        /**
         * Lets binding expressions reach the fragment itself.
         */
        fun getFragment() = this@MineFragment

        fun scanQrCode() {
            //判断权限是否存在
            initPermission()
        }
    }

    private fun initPermission() {
        val permissionRequester = PermissionRequester(this)

        // The array is spread into the vararg. The fragment is the lifecycle owner, so outcomes
        // arrive only while it is active.
        permissionRequester.request(*mPermissions)
            .observe(this, { outCome ->
                when (outCome) {
                    is PermissionOutcome.Grant -> {
                        val options = HmsScanAnalyzerOptions.Creator().create()
                        // With hostActivity() as the caller, the scan result returns to the host
                        // activity under REQUEST_CODE_SCAN.
                        ScanUtil.startScan(
                            hostActivity(), MainActivity.REQUEST_CODE_SCAN, options
                        )
                    }
                    is PermissionOutcome.Deny -> {
                        // Some permissions were refused: CAMERA is checked again before the scanner
                        // opens. If it is the one missing, only a warning is shown.
                        if (hasPermission(
                                hostContext(),
                                Manifest.permission.CAMERA
                            )
                        ) {
                            val options = HmsScanAnalyzerOptions.Creator().create()
                            ScanUtil.startScan(
                                hostActivity(), MainActivity.REQUEST_CODE_SCAN, options
                            )
                        } else {
                            showToast("需要打开相机权限才能使用该功能")
                        }
                    }
                    is PermissionOutcome.Rationale -> {
                        // Same CAMERA recheck as Deny, but a missing permission leads to a dialog
                        // with a settings option instead of a toast.
                        if (hasPermission(
                                hostContext(),
                                Manifest.permission.CAMERA
                            )
                        ) {
                            val options = HmsScanAnalyzerOptions.Creator().create()
                            ScanUtil.startScan(
                                hostActivity(), MainActivity.REQUEST_CODE_SCAN, options
                            )
                        } else {
                            showPermissionDialog("当前应用缺少【相机权限】权限，是否去开启？")
                        }
                    }
                }
            })
    }

    private fun showPermissionDialog(msg: String) {
        AlertDialog.Builder(hostContext()).apply {
            // Not cancellable: back or an outside tap cannot close it, so one of the two buttons
            // must be chosen.
            setCancelable(false)
            setPositiveButton(
                "确定",
                OpenSettingsListener(this@MineFragment)
            )
            setNegativeButton("取消", DismissOnlyListener)
            setMessage(msg)
            create().show()
        }
    }

    override fun loadData() {
        // Reached through lazyInit, after initViewModel has set mineVM.
        mineVM.loadUserInfo()
    }

    override fun initView() {

    }

    /**
     * 升级
     */
    fun upgrade() {
        // This fragment changes the row and shows the toast only in response to hasNewVersion, not
        // to a return value from this call.
        Beta.checkUpgrade()
    }

    override fun lazyInit() {
        // initView is empty, so lazyInit in effect only loads data.
        initView()
        loadData()
    }

    /**
     * The first org's name; null when orgDivs is null or empty.
     */
    private fun getUserDescription(userBean: UserBean): String? {
        // For example, orgDivs [A, B] gives A's orgName, while [] or null gives null.
        val arrayList = userBean.orgDivs
        var result: String? = null
        if (arrayList != null) {
            if (arrayList.isNotEmpty()) {
                result = arrayList[0].orgName
            }
        }
        return result

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
