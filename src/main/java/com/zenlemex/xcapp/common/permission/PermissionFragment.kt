/*
 * Headless fragment: request launches the multi-permission dialog. The callback sorts denied
 * permissions into Grant, Deny or Rationale and posts the outcome on the current result LiveData.
 */
package com.zenlemex.xcapp.common.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.permission.PermissionOutcome
import com.zenlemex.base_library.callback.livedata.UnPeekLiveData

/**
 * @desc 无界面的权限请求 Fragment：请求结果以 [PermissionOutcome] 发到 [getResultLiveData]
 */
class PermissionFragment : Fragment() {

    // 每次请求一个新的结果 LiveData：同一页面的上一次请求的观察者不会收到这一次的结果
    private var resultLiveData = UnPeekLiveData<PermissionOutcome>()

    /**
     * Registered in a field initializer, before the fragment is created, as the activity result
     * API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val denied = result.filterValues { !it }.keys.toTypedArray()
        // For example, one denied permission whose rationale can still be shown yields Deny. If
        // the rationale is no longer shown, the outcome is Rationale.
        resultLiveData.value = when {
            denied.isEmpty() -> PermissionOutcome.Grant
            // 拒绝后仍可再次弹出申请框
            denied.any { shouldShowRequestPermissionRationale(it) } -> PermissionOutcome.Deny(denied)
            // 拒绝且不再询问：只能去设置页开启
            else -> PermissionOutcome.Rationale(denied)
        }
    }

    fun request(permissions: Array<out String>) {
        // Callers must call getResultLiveData after request, since this line swaps the instance.
        resultLiveData = UnPeekLiveData()
        launcher.launch(arrayOf(*permissions))
    }

    fun getResultLiveData(): MutableLiveData<PermissionOutcome> = resultLiveData
}
