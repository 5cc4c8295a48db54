package com.zenlemex.xcapp.module.inspect

import androidx.lifecycle.MutableLiveData

/**
 * @desc 巡查悬浮窗的状态，[InspectionService] 观察（见 app.inspection.InspectionOverlayObserver）
 */
object InspectionServiceVM {

    /** 巡查中为 true：有悬浮窗权限时添加悬浮窗；结束巡查为 false：移除悬浮窗 */
    val isTracking = MutableLiveData<Boolean>()

    /** 权限设置页在用户授予悬浮窗权限后发出 true，巡查中随即添加悬浮窗 */
    val suspendPermitted = MutableLiveData<Boolean>()
}
