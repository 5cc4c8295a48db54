/*
 * Runs a report form in which the user picks a patrol mode, attaches up to six photos or videos
 * and uploads a river record. A tap on the camera tile requests permissions and opens the camera
 * activity. Its result returns in onActivityResult, where images are compressed here with Luban
 * and videos are handed to the view model, which reports back through compressedVideos. The upload
 * menu either posts the record at once or uploads the files first, then posts from the
 * uploadFilesSuccess observer, then deletes local files and navigates up. One progress dialog is
 * shared by compression and upload, and fileBeanList and cameraList follow the tiles added and
 * removed in flowMedia.
 */
package com.zenlemex.xcapp.module.inforeport

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.amap.api.maps.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.bumptech.glide.Glide
import com.zenlemex.base_library.annotation.Extra
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.customview.CameraFrameLayout
import com.zenlemex.xcapp.common.location.GeoCodeResultListener
import app.permission.PermissionRequester
import app.util.ext.setOnClickListener as clickWithTrigger
import app.util.ext.initToolbar as init
import app.util.ext.showToast as toastError
import app.util.ext.showToast as toastSuccess
import app.util.ext.showToast as toastWarning
import app.ui.report.InfoReportCaptureObserver
import app.ui.report.InfoReportCheckedChangeListener
import app.ui.report.InfoReportResultListener
import com.zenlemex.xcapp.model.ReaLksRerBean
import com.zenlemex.xcapp.model.ReportFileBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.UpFilesToDbBean
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import com.zenlemex.xcapp.module.cameraX.CameraXActivity as CameraActivity
import com.forjrking.lubankt.Luban
import com.evrorel.locate.LocateManager
import com.evrorel.map.util.NetworkUtil
import com.evrorel.util.LocationUtil

import kotlinx.android.synthetic.main.fragment_info_report.*
import kotlinx.android.synthetic.main.layout_camera_frame.view.*

import java.io.File

class InfoReportFragment : BaseFragment() {

    /**
     * Assigned in initViewModel; getDataBindingConfig and observe read it, so reading it before
     * that throws.
     */
    private lateinit var infoReportVM: InfoReportVM

    //记录巡查方式
    var xcType: String? = null

    //记录当前地址（根据定位）
    var curAddress: String? = null
    /**
     * Created lazily by the first progress observer to fire and reused afterwards; the error,
     * files-uploaded and video-compressed observers dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Read with !! in buildRequestBody, so a report built while this is null throws.
     */
    @Extra
    val river: ReaLksRerBean? = null

    /**
     * Only the value "2" matters: buildRequestBody sends "1" for it and "2" for anything else,
     * null included.
     */
    @Extra
    private val userType: String? = null
    private val MAX_IMAGE_COUNT = 6
    /**
     * One entry per attached tile, in the order added; its paths are the files uploaded and later
     * deleted.
     */
    val fileBeanList = mutableListOf<ReportFileBean>()

    /**
     * Tiles in the order added; addImageView binds media to the last entry right after adding it.
     */
    val cameraList = mutableListOf<CameraFrameLayout>()

    //权限列表
    private val mPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Matched in onActivityResult to pick out results from the camera activity.
     */
    val REQUEST_CODE = 1

    private fun initPermission(captureMode: Int) {
        // The observer gets this fragment and the capture mode, so what happens after the
        // permission result is decided there.
        PermissionRequester(this)
            .request(*mPermissions)
            .observe(this, InfoReportCaptureObserver(this, captureMode))
    }

    /**
     * 打开相机，拍摄结果在onActivityResult中处理
     */
    fun camera(captureMode: Int) {
        val intent = Intent(mContext, CameraActivity::class.java)
        intent.putExtra("captureMode", captureMode)
        // The activity answers with its own result codes (1 image, 2 video) that onActivityResult
        // switches on.
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_info_report, infoReportVM
        )
            .addBindingParam(BR.infoReportVM, infoReportVM)
            .addBindingParam(BR.proxyClick, ProxyClick())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_info_report
    }

    override fun initViewModel() {
        infoReportVM = getFragmentViewModel(InfoReportVM::class.java)
    }

    override fun loadData() {
    }

    override fun observe() {

        //错误消息提示
        infoReportVM.errorHint.observe(this, Observer {
            dialog?.dismiss()
            toastError("上传失败，请稍后再试")
        })

        //上传信息成功
        infoReportVM.uploadInfoSuccess.observe(this, Observer {

            // Publishes the server's reply through the shared appViewModel before leaving, so
            // other screens can read it.
            appViewModel.reportBean.value = it

            //记录提交成功后删除上传的文件
            fileBeanList.forEach { report ->
                File(report.filePath).delete()
            }

            nav().navigateUp()
        })

        //全部上传成功
        infoReportVM.uploadFilesSuccess.observe(this, Observer {

            // Files are on the server, so the progress dialog is closed before the record post
            // starts.
            dialog?.dismiss()
            toastSuccess("上传文件成功")

            // Local copies stay until the record itself is posted, so a failed post can be retried
            // with the same files; the record refers only to the server paths in this list.
            infoReportVM.uploadInfo(buildRequestBody(it))
        })

        //正在上传
        infoReportVM.uploadFileMessage.observe(this, Observer {

            // Not cancelable, so the user cannot dismiss it while work runs; it stays up until an
            // observer dismisses it.
            if (dialog == null) {
                dialog = AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .create()
            }

            dialog?.apply {
                // The value is inserted with %s, so any type prints.
                setMessage(String.format("正在上传 %s", it))
                show()
            }

        })

        //拍摄视频
        infoReportVM.compressedVideos.observe(this, Observer {

            dialog?.dismiss()

            // Only a list of exactly one file adds a tile, as type 3 (video); an empty or longer
            // list only closes the dialog.
            if (it.size == 1) {
                addImageView(it[0].absolutePath, 3)
            }
        })

        //视频压缩
        infoReportVM.videoCompressProgress.observe(this, Observer {

            if (dialog == null) {
                dialog = AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .create()
            }

            dialog?.apply {
                // %d needs an integer progress value; %% prints a literal percent sign.
                setMessage(String.format("正在压缩 %d%%", it))
                show()
            }
        })
    }

    override fun onClick() {

        // The handler receives the clicked view; 259 is passed through as the capture mode.
        clickWithTrigger(flCamera1) {
            if (it.id == R.id.flCamera1) {
                //申请权限后打开相机
                initPermission(259)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than 1 or 2, including a cancel, adds nothing.
        if (requestCode == REQUEST_CODE){
            when (resultCode) {
                //图片，压缩后添加
                1 -> {
                    data?.run {
                        getStringExtra("mediaPath")?.run {
                            // Output goes to the first external media directory; only success is
                            // handled, so a failed compression adds no tile.
                            Luban.with(this@InfoReportFragment)
                                .load(this)
                                .setOutPutDir(mContext.externalMediaDirs[0].absolutePath)
                                .ignoreBy(200)
                                .quality(82)
                                .compressObserver {
                                    onSuccess = {
                                        addImageView(it.absolutePath, 1)
                                    }
                                }
                                .launch()  //启动压缩
                        }
                    }
                }

                //视频，交给VM处理
                2 -> {
                    data?.run {
                        getStringExtra("mediaPath")?.run {
                            // Progress arrives later through videoCompressProgress and the output
                            // through compressedVideos.
                            infoReportVM.compressVideo(this)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_info_report, menu)
    }

    override fun onDestroyView() {
        // Clears the toolbar set in initToolbar so the activity keeps no action bar tied to this
        // destroyed view.
        mActivity.setSupportActionBar(null)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        //上传
        if (item.itemId == R.id.uploadMenu) {

            // Required first because buildRequestBody reads xcType with !!.
            if (xcType == null) {
                toastWarning("请选择巡查方式")
                return super.onOptionsItemSelected(item)
            }

            if (fileBeanList.isEmpty()) {
                // With no attachments the record is posted at once with a null list, which yields
                // flag "0".
                infoReportVM.uploadInfo(buildRequestBody(null))
                return super.onOptionsItemSelected(item)
            }

            // Local paths go to the view model; the server's file list comes back through
            // uploadFilesSuccess.
            val fileNames = fileBeanList.map {
                it.filePath
            }
            //上传文件
            infoReportVM.uploadFiles(fileNames)
        }

        // Every path returns the superclass result, so the menu event is never reported as
        // consumed here.
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {

        mActivity.setSupportActionBar(toolbar)
        toolbar.init(mContext, "信息填报") {
            nav().navigateUp()
        }
        // Needed so onCreateOptionsMenu inflates the upload menu.
        setHasOptionsMenu(true)

        //记录选中的巡查方式
        rgXcType.setOnCheckedChangeListener(InfoReportCheckedChangeListener(this))

        //隐藏关闭按钮
        flCamera1.ivCameraClose.visibility = View.GONE
    }

    private fun getCurAddress() {

        // With no known location the method returns silently and no address is looked up.
        val item = LocateManager.getInstance().currentLocation ?: return

        //地址获取结果
        val result = InfoReportResultListener(this)

        //判断网络
        if (!NetworkUtil.isNetworkUseable()) {
            // The listener gets an error text in place of an address when the network is down.
            result.onResult("网络异常，无法获取地址信息!")
            return
        }

        val position = LatLng(
            item.latLng.latitude,
            item.latLng.longitude
        )

        //转百度坐标
        val llPoint = LocationUtil.gpsToBaiPoint(position)

        //根据经纬度获取地址
        val baiduSearch = GeoCoder.newInstance()

        // The listener gets both the result handler and the GeoCoder instance it serves.
        baiduSearch.setOnGetGeoCodeResultListener(
            GeoCodeResultListener(result, baiduSearch)
        )

        val option = ReverseGeoCodeOption()
            .location(
                com.baidu.mapapi.model.LatLng(
                    llPoint.latitude,
                    llPoint.longitude
                )
            )

        // Asynchronous; the address arrives later through the listener set above.
        baiduSearch.reverseGeoCode(option)
    }

    override fun init(savedInstanceState: Bundle?) {
        initToolbar()
        getCurAddress()
    }

    /**
     * Maps each uploaded file by suffix: .jpeg or .jpg gives "0"/"pic", .mp4 gives "1"/"video",
     * .aac gives "2"/"audio", anything else "2"/"file". For example "a.mp4" becomes mediaType "1",
     * typeName "video". endsWith is case-sensitive, so "A.JPG" falls to "file".
     */
    fun buildRequestBody(upFilesList: List<UpFilesResponse.UpFilesBean>?): RiverRecordRequestBody {

        val files = mutableListOf<UpFilesToDbBean>()

        if (upFilesList != null && upFilesList.isNotEmpty()) {
            files.addAll(upFilesList.map {

                // The initial "0" is overwritten in every branch below.
                var mediaType = "0"
                val typeName = when {
                    it.FILE_NAME.endsWith(".jpeg") || it.FILE_NAME.endsWith(".jpg") -> {
                        mediaType = "0"
                        "pic"
                    }

                    it.FILE_NAME.endsWith(".mp4") -> {
                        mediaType = "1"
                        "video"
                    }

                    else -> {
                        mediaType = "2"
                        if (it.FILE_NAME.endsWith(".aac")) "audio" else "file"
                    }
                }

                UpFilesToDbBean(
                    it.FILE_NAME,
                    it.FILE_SIZE,
                    mediaType,
                    typeName,
                    it.FILE_PATH
                )
            })
        }

        val subCode = river!!.subCode
        val subType = river!!.subType
        // Example: userType "2" sends "1"; "1" or null sends "2".
        val userType = if (userType == "2") "1" else "2"
        val xcType = xcType!!
        val xcAddress = etXcAddress.text.toString()
        val persons = etPersons.text.toString()
        // "1" when at least one uploaded file was mapped, else "0".
        val flag = if (files.isEmpty()) "0" else "1"

        return RiverRecordRequestBody(
            subCode,
            subType,
            userType,
            xcType,
            xcAddress,
            persons,
            flag,
            files,
            // 巡查中填报：记入巡查页正在进行的巡河记录（当前巡查记录）
            appViewModel.riverRecord.value?.id
        )
    }

    /**
     * 添加图片
     */
    private fun addImageView(imgPath: String, type: Int) {
        // Checked before adding, so the list never exceeds MAX_IMAGE_COUNT.
        if (MAX_IMAGE_COUNT == fileBeanList.size) {
            toastWarning("每项最多只能添加6条数据")
            return
        }

        val reportFileBean = ReportFileBean(imgPath, type)

        //添加到图片列表
        fileBeanList.add(reportFileBean)

        //添加图片到文件列表
        val frameLayout = CameraFrameLayout(mContext)
        // flowMedia refers to views by id, so each new tile needs a unique generated one.
        frameLayout.id = View.generateViewId()

        clEvidenceLayout.addView(frameLayout)
        // flCamera1 is removed and re-added so the add tile always stays last in the flow.
        flowMedia.removeView(flCamera1)
        flowMedia.addView(frameLayout)
        flowMedia.addView(flCamera1)

        cameraList.add(frameLayout)

        //关闭按钮点击事件
        clickWithTrigger(frameLayout.ivCameraClose) {

            if (it.id == R.id.ivCameraClose) {

                // Removes the views first, then the list entries; the bean is read back from the
                // tag set below.
                removeCameraLayout(frameLayout)

                cameraList.remove(frameLayout)

                val playImageView = frameLayout.ivCamera
                val reportFile = playImageView.tag as ReportFileBean

                //移除图片列表
                fileBeanList.remove(reportFile)

                //删除文件
                File(reportFile.filePath).delete()
            }

        }

        // At six attachments the add tile is hidden; removeCameraLayout shows it again.
        if (fileBeanList.size == MAX_IMAGE_COUNT) {
            flCamera1.visibility = View.GONE
        } else {
            flCamera1.visibility = View.VISIBLE
        }

        // The tile just added is the last in cameraList; the tag lets the close handler find its
        // bean.
        val playImageView = cameraList[cameraList.lastIndex].ivCamera.apply {

            //设置类型
            setType(reportFileBean.fileType)

            //存储
            tag = reportFileBean
        }

        //根据不同的类型，加载不同的图片/视频第一帧
        when (reportFileBean.fileType) {
            // Type 1 loads the image file; type 3 loads the video's file Uri so Glide shows its
            // first frame; type 2 gets a fixed drawable.
            1 -> {
                //加载图片
                Glide.with(mContext)
                    .load(reportFileBean.filePath)
                    .centerCrop()
                    .into(playImageView)
            }

            3 -> {

                val uri = Uri.fromFile(File(reportFileBean.filePath))

                //加载视频第一帧
                Glide.with(mContext)
                    .load(uri)
                    .centerCrop()
                    .into(playImageView)

            }

            2 -> {
                playImageView.setImageResource(R.drawable.bg_broadcast)
            }
        }
    }

    /**
     * 移除点击摄像头，更新gird布局
     */
    private fun removeCameraLayout(frameLayout: CameraFrameLayout) {
        // The tile is taken out of both the parent layout and the flow, and the add tile is shown
        // again since the count is now below the maximum.
        clEvidenceLayout.removeView(frameLayout)
        flowMedia.removeView(frameLayout)
        if (flCamera1.visibility == View.GONE) {
            flCamera1.visibility = View.VISIBLE
        }
    }

    //布局中使用的点击代理
    inner class ProxyClick
}
