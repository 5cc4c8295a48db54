/*
 * Started service that lives for the duration of a patrol and manages a tiny overlay window. On
 * creation it observes two singleton LiveData flags, tracking and overlay-permission, and the
 * observers add or remove the overlay. The observers share overlayView, isOverlayAdded and
 * windowManager with this class. On destruction it stops observing, removes any overlay still
 * attached, and resets that state.
 */
package com.zenlemex.xcapp.module.inspect

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import app.inspection.InspectionOverlayObserver

/**
 * @desc 巡查服务：巡查期间运行，按 [InspectionServiceVM] 的状态添加 / 移除一个极小的悬浮窗，使应用在后台时保持可见
 */
class InspectionService : Service() {

    /** 悬浮窗的 View（未添加时为 null） */
    var overlayView: View? = null

    /** 悬浮窗是否已添加 */
    var isOverlayAdded = false

    /** 添加悬浮窗所用的 WindowManager */
    var windowManager: WindowManager? = null

    /**
     * Each observer receives this service, which lets it reach the shared overlay fields.
     */
    private val trackingObserver = InspectionOverlayObserver<Boolean>(1, this)
    private val permittedObserver = InspectionOverlayObserver<Boolean>(1, this)

    override fun onCreate() {
        super.onCreate()
        // observeForever is not tied to a lifecycle, so the removals in onDestroy are needed.
        // Without them, the singleton LiveData would keep this service and its observers alive.
        InspectionServiceVM.isTracking.observeForever(trackingObserver)
        InspectionServiceVM.suspendPermitted.observeForever(permittedObserver)
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after it is killed unless
     * new start intents are pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        InspectionServiceVM.isTracking.removeObserver(trackingObserver)
        InspectionServiceVM.suspendPermitted.removeObserver(permittedObserver)
        // 服务停止时移除仍在的悬浮窗
        overlayView?.takeIf { it.parent != null }?.let { windowManager?.removeViewImmediate(it) }
        // Cleared after removal so that a later check does not treat a detached view as present.
        overlayView = null
        isOverlayAdded = false
        // Called last, after the overlay is gone and both observers are removed.
        super.onDestroy()
    }
}
