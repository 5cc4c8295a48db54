/*
 * Drives one inspection session. Starting checks fine location, then background location on
 * Android 10 and later, loads rivers through InspectionVM and lets the user confirm or change the
 * river in dialogs. The view model then creates a record on the server; the recordLiveData
 * observer starts track recording, the elapsed-time timer and InspectionService. The companion's
 * uploadTrack writes the current track points to a cache file and hands them to finishRecord, and
 * the finishedLiveData observer shows the result dialog. Helper listener and action classes read
 * and write selectedRiver, isRecording and elapsedSeconds through this fragment. Everything init
 * registers with the map, locator and event bus is released again in onDestroyView.
 */
package com.zenlemex.xcapp.module.main.inspection

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inspection.dialog.CancelDialogListener
import app.inspection.dialog.ConfirmSuspendListener
import app.inspection.dialog.PermissionDialogListener
import app.inspection.dialog.RunAndCancelListener
import app.inspection.dialog.RunAndDismissListener
import app.inspection.dialog.SuspendCancelListener
import app.map.track.LocationOverlay
import app.map.track.TrackLayerManager
import app.permission.PermissionOutcome
import app.permission.PermissionRequester
import app.session.UserSession
import app.util.ext.hasPermission
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import com.evrorel.events.EventTrackRecordStatusChanged
import com.evrorel.locate.LocateManager
import com.evrorel.locate.interfaces.LocationListener
import com.evrorel.locate.model.EvrorelLocation
import com.evrorel.track.TrackManager
import com.evrorel.util.EventUtil
import com.google.gson.Gson
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.dialog.ConfirmDialog as AppDialog
import com.zenlemex.xcapp.common.evrorel.view.CustomMapView
import com.zenlemex.xcapp.databinding.DialogStartXcBinding
import com.zenlemex.xcapp.databinding.ItemChooseRiverLayoutBinding
import com.zenlemex.xcapp.model.ReaLksRerBean
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.module.inspect.InspectionService
import com.zenlemex.xcapp.module.inspect.InspectionServiceVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Timer

/**
 * @desc 巡查页：定位权限 → 取河湖 → 确认河湖后在服务器新建巡河记录并开始记录轨迹（计时、问题数量、问题上报）；
 * 结束巡查时上传轨迹与记录。地图上画当前轨迹与定位图标。
 */
class InspectionFragment : BaseFragment() {

    /**
     * initViewModel must assign this before getDataBindingConfig or observe read it, or the
     * lateinit access throws.
     */
    lateinit var inspectionVm: InspectionVM

    /** 选择的巡查河湖 */
    var selectedRiver: ReaLksRerBean? = null

    /** 是否在巡查中 */
    var isRecording = false

    /** 本次巡查的时长（秒），由 [ElapsedTimerTask] 每秒加一 */
    @Volatile
    var elapsedSeconds = 0

    /**
     * One Timer per session, created in beginRecording and cancelled and cleared by stopTimer.
     */
    private var timer: Timer? = null

    /**
     * Nulled in onDestroyView so that later onResume or onPause calls skip the map.
     */
    private var mapView: CustomMapView? = null
    private var trackLayerManager: TrackLayerManager? = null
    /**
     * Created once with the fragment and added to the map each time init runs.
     */
    private val locationOverlay = LocationOverlay()

    /**
     * Kept in a field so the same instance can be removed in onDestroyView. Each fix moves the
     * location icon and redraws the track layer. GPS and satellite changes are ignored.
     */
    private val locationListener = object : LocationListener {
        override fun onNewLocation(location: EvrorelLocation) {
            locationOverlay.setLocation(location.latLng)
            trackLayerManager?.refreshTrackLayer()
        }

        override fun onGpsConnectChanged(isConnect: Boolean) {
        }

        override fun onSatelliteNumChanged(num: Int) {
        }
    }

    /**
     * Both the fine and the background requests share this observer, so every grant re-enters
     * locationGranted. For example, on Android 10 with fine granted and background missing: Grant
     * → locationGranted → background request → Grant → locationGranted → loadRivers.
     */
    private val locationPermissionObserver = Observer<PermissionOutcome> { outcome ->
        when (outcome) {
            is PermissionOutcome.Grant -> locationGranted()
            is PermissionOutcome.Deny -> showPermissionDialog(outcome, "巡查需要定位权限来记录轨迹，请允许。", "重新申请")
            is PermissionOutcome.Rationale -> showPermissionDialog(outcome, "定位权限已被禁止，请在设置中开启。", "去设置")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_inspection

    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.fragment_inspection, inspectionVm).addBindingParam(BR.vm, inspectionVm)

    override fun initViewModel() {
        inspectionVm = getFragmentViewModel(InspectionVM::class.java)
    }

    override fun observe() {
        // Every API error from the view model is shown as a toast.
        inspectionVm.errorLiveData.observe(this, Observer { showToast(it.errorMessage) })
        inspectionVm.riversLiveData.observe(this, Observer { showStartDialog(it) })
        // 新建的巡河记录：开始记录轨迹，切换按钮与问题数量
        inspectionVm.recordLiveData.observe(this, Observer { if (it != null && !isRecording) beginRecording(it) })
        // The same record is also fed to RecordChangeObserver with 1. Finished records go to it
        // with 0 below.
        inspectionVm.recordLiveData.observe(this, RecordChangeObserver(1, this))
        // 结束并上传后的记录
        inspectionVm.finishedLiveData.observe(this, RecordChangeObserver(0, this))
        inspectionVm.finishedLiveData.observe(this, Observer { showResultDialog() })
        // 巡查中信息填报成功：刷新问题数量
        appViewModel.reportBean.observe(this, Observer {
            // Reports are forwarded only while recording, each to a new RecordChangeObserver built
            // with 1.
            if (isRecording) RecordChangeObserver(1, this).onChanged(it)
        })
    }

    override fun init(savedInstanceState: Bundle?) {
        // The map must get onCreate with the saved state before the layer manager and the overlay
        // attach to it.
        val map = requireView().findViewById<CustomMapView>(R.id.mvXcMap)
        mapView = map
        map.onCreate(savedInstanceState)
        trackLayerManager = TrackLayerManager(map)
        locationOverlay.addToMap(map)
        locationOverlay.startOrientationTracking()
        // The location listener is registered only after the overlay is on the map, so the first
        // fix already has somewhere to draw.
        LocateManager.getInstance().addLocationListener(locationListener)
        EventUtil.register(this)
        // Brings the track layer in line with TrackManager's current status whenever the view is
        // created.
        trackLayerManager?.updateTrackStatus()
    }

    override fun onClick() {
        setOnClickListener(
            requireView().findViewById(R.id.tvStartXc),
            requireView().findViewById(R.id.tvFinishXc),
            requireView().findViewById(R.id.tvProblemReport)
        ) {
            when (it.id) {
                R.id.tvStartXc -> startInspection()
                R.id.tvFinishXc -> showFinishDialog()
                R.id.tvProblemReport -> nav().navigate(
                    R.id.action_mainFragment_to_infoReportFragment,
                    bundleOf("river" to selectedRiver, "userType" to appViewModel.userLiveData.value?.userInfo?.userType)
                )
            }
        }
    }

    /** 轨迹记录状态变化（开始、暂停、结束）时刷新地图上的轨迹 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventTrackRecordStatusChanged) {
        // Called on the main thread by the event bus, so the map can be touched directly.
        trackLayerManager?.updateTrackStatus()
    }

    private fun startInspection() {
        // While a session is running, another start tap is ignored.
        if (isRecording) return
        if (hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationGranted()
        } else {
            requestFineLocationPermission()
        }
    }

    /** 已有定位权限：Android 10 起还要后台定位（巡查在后台也记录轨迹），都有后取河湖 */
    private fun locationGranted() {
        // From API 29 (Android 10) background location is a separate permission, so fine location
        // alone isn't enough to record the track in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !hasPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        ) {
            requestBackgroundLocationPermission()
        } else {
            inspectionVm.loadRivers()
        }
    }

    fun requestFineLocationPermission() {
        // Fine and coarse location are requested together, and the outcome goes to the shared
        // observer.
        PermissionRequester(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .observe(this, locationPermissionObserver)
    }

    fun requestBackgroundLocationPermission() {
        PermissionRequester(this)
            .request(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .observe(this, locationPermissionObserver)
    }

    private fun showPermissionDialog(outcome: PermissionOutcome, message: String, action: String) {
        // The outcome is handed to the positive button's listener, so the dialog can either ask
        // again or open settings.
        AlertDialog.Builder(mContext)
            .setTitle("需要定位权限")
            .setMessage(message)
            .setPositiveButton(action, PermissionDialogListener(this, outcome))
            .setNegativeButton("取消", CancelDialogListener)
            .show()
    }

    /** 开始巡查确认：默认上次选择的河湖（没有时为第一条），可更换河湖 */
    private fun showStartDialog(list: List<ReaLksRerBean>) {
        // An empty list shows a toast and no dialog, so the later list[0] can't fail.
        if (list.isEmpty()) {
            showToast("没有需要巡查的河湖")
            return
        }
        val binding = DataBindingUtil.inflate<DialogStartXcBinding>(
            LayoutInflater.from(mContext), R.layout.dialog_start_xc, null, false
        )
        val dialog = AppDialog().apply { setup(mContext, R.style.ConfirmDialogStyle, binding.root) }
        // For example, with selectedRiver null and rivers [A, B], the dialog names A; after A or B
        // is chosen, it names that river.
        binding.tvDialogContent.text = "巡查河湖：${(selectedRiver ?: list[0]).subName}"
        // Confirm runs StartXcAction with the whole list. Change river cancels this dialog and
        // opens the chooser, and Cancel runs StartXcCheckAction.
        binding.tvConfirm.setOnClickListener(RunAndDismissListener(dialog, StartXcAction(this, list)))
        binding.tvChangeRiver.setOnClickListener(RunAndCancelListener(dialog) { showRiverDialog(list) })
        binding.tvCancel.setOnClickListener(RunAndCancelListener(dialog, StartXcCheckAction(this)))
        dialog.show()
    }

    private fun showRiverDialog(list: List<ReaLksRerBean>) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_river, null)
        val dialog = AppDialog().apply { setup(mContext, R.style.ConfirmDialogStyle, view) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvContent)
        val selectAction = RiverSelectAction(recyclerView, this, list)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // After the select action runs for the clicked index and row, the chooser closes and the
        // start dialog reopens with the same list; its text is built from selectedRiver.
        recyclerView.adapter = RiverAdapter(list) { index, itemView ->
            selectAction(index, itemView)
            dialog.dismiss()
            showStartDialog(list)
        }
        dialog.setNegativeButton("取消", ChooseRiverDismissAction(dialog))
        dialog.show()
    }

    private fun showFinishDialog() {
        val dialog = AppDialog().apply { setup(mContext, R.style.ConfirmDialogStyle, R.layout.dialog_confirm) }
        dialog.titleText = "结束巡查"
        dialog.content = "确定结束本次巡查？轨迹与巡查记录将上传。"
        dialog.setPositiveButton("结束", FinishedDialogAction(dialog, this))
        dialog.setNegativeButton("取消", FinishedDismissAction(dialog))
        dialog.show()
    }

    private fun showResultDialog() {
        val dialog = AppDialog().apply { setup(mContext, R.style.ConfirmDialogStyle, R.layout.dialog_confirm) }
        dialog.titleText = "巡查结束"
        dialog.content = "巡查记录与轨迹已上传"
        dialog.setPositiveButton("确定", ResultDismissAction(dialog))
        dialog.setNegativeButton("关闭", ResultDismissAction(dialog))
        dialog.show()
    }

    /** 服务器上的巡河记录已建：以记录 id 开始记录轨迹，计时，开启巡查服务（悬浮窗） */
    private fun beginRecording(record: RiverRecordBean) {
        // If TrackManager won't start with this record id, only a toast appears and isRecording
        // stays false, so no timer or service is started.
        if (!TrackManager.getInstance().startRecord(record.id)) {
            showToast("轨迹记录启动失败")
            return
        }
        isRecording = true
        // Shared through the app view model, so other screens can read the running record.
        appViewModel.riverRecord.value = record
        elapsedSeconds = 0
        // The first tick comes after 1000 ms, then one every 1000 ms; the task holds this fragment
        // to update elapsedSeconds.
        timer = Timer().apply { schedule(ElapsedTimerTask(this@InspectionFragment), 1000, 1000) }
        mContext.startService(Intent(mContext, InspectionService::class.java))
        // The service is started before isTracking is set to true.
        InspectionServiceVM.isTracking.value = true
        // The overlay prompt appears only when UserSession.shouldSuspend is set and the overlay
        // permission is still missing.
        if (UserSession.shouldSuspend && !Settings.canDrawOverlays(mContext)) {
            AlertDialog.Builder(mContext)
                .setTitle("开启悬浮窗")
                .setMessage("开启悬浮窗后，巡查在后台也能持续记录轨迹。是否前往开启？")
                .setPositiveButton("去开启", ConfirmSuspendListener(this))
                .setNegativeButton("不再提示", SuspendCancelListener)
                .show()
        }
    }

    /**
     * The Timer is cleared after cancel because a cancelled java.util.Timer can't schedule again;
     * the next session creates a new one.
     */
    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /** 保存结束的巡河记录（供 H5 页面取最近的巡查） */
    fun saveRecord(record: RiverRecordBean) {
        appViewModel.riverRecord.value = record
    }

    /** 结束巡查后恢复初始状态：停止计时，时长与问题数量归零，停止巡查服务 */
    fun resetViews() {
        // Uses view?. so the reset still works after the view has been destroyed; only the text
        // updates are skipped.
        isRecording = false
        stopTimer()
        elapsedSeconds = 0
        view?.findViewById<TextView>(R.id.tvXcTime)?.text = "00:00:00"
        view?.findViewById<TextView>(R.id.tvProblemCount)?.text = "问题数量(0)"
        InspectionServiceVM.isTracking.value = false
        mContext.stopService(Intent(mContext, InspectionService::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Map and track layer resume after super; on pause the map is paused before super.
        mapView?.onResume()
        trackLayerManager?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Undoes what init registered, and must run before super.onDestroyView while the map still
        // exists. Nulling the manager and the map view stops later lifecycle calls from reaching a
        // destroyed map.
        LocateManager.getInstance().removeLocationListener(locationListener)
        EventUtil.unregister(this)
        locationOverlay.stopOrientationTracking()
        trackLayerManager?.trackLayer?.removeFromMap()
        trackLayerManager = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    /** 河湖列表（item_choose_river_layout），条目的 tag 为其河湖 */
    private class RiverAdapter(
        private val list: List<ReaLksRerBean>,
        private val onItemClick: (Int, View) -> Unit
    ) : RecyclerView.Adapter<RiverAdapter.Holder>() {

        /**
         * Holds the data-binding object so onBindViewHolder can set the river and flush the
         * bindings right away.
         */
        class Holder(val binding: ItemChooseRiverLayoutBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_choose_river_layout, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.setRiverBean(list[position])
            holder.binding.executePendingBindings()
            /**
             * The bean is put in the row's tag so the click handler can read the river from the
             * clicked view.
             */
            holder.itemView.tag = list[position]
            /**
             * adapterPosition is read at click time rather than the bound position; it can be
             * RecyclerView.NO_POSITION (-1) while the row is being detached.
             */
            holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition, it) }
        }

        override fun getItemCount(): Int = list.size
    }

    companion object {

        /** 开始巡查：选择的河湖（没有时为列表第一条）在服务器上新建巡河记录，成功后开始记录轨迹 */
        fun startRecording(fragment: InspectionFragment, list: List<*>) {
            // A chosen river wins; otherwise the list's first element is used. An empty list
            // returns without any request. The river is stored so the start dialog and the report
            // screen use the same one.
            val river = fragment.selectedRiver ?: list.firstOrNull() as ReaLksRerBean? ?: return
            fragment.selectedRiver = river
            fragment.inspectionVm.startRecord(river)
        }

        /**
         * 结束巡查：当前轨迹点写成文件，与巡河记录一起上传（须在 TrackManager.stopRecord 之前调用）
         */
        fun uploadTrack(fragment: InspectionFragment) {
            // Without a running record or a river, nothing is uploaded.
            val record = fragment.inspectionVm.currentRecord() ?: return
            val river = fragment.selectedRiver ?: return
            // The points are copied into a list first, so the file gets a snapshot even if
            // recording adds more points.
            val points = TrackManager.getInstance().currentTrackPoints?.toList()
            // With no points, trackFile is null; otherwise the points go to the cache as Gson JSON
            // named after the record, for example track_42.json for id 42.
            val trackFile = if (points.isNullOrEmpty()) null else
                File(fragment.mContext.cacheDir, "track_${record.id}.json").apply { writeText(Gson().toJson(points)) }
            // Clearing the record first means the begin-recording observer skips this null and
            // currentRecord returns null, so a second call returns early.
            fragment.inspectionVm.recordLiveData.value = null
            fragment.inspectionVm.finishRecord(record, river, trackFile)
        }
    }
}
