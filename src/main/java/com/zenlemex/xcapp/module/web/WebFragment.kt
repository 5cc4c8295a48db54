/*
 * Hosts an H5 page in a Tencent X5 WebView that is set up lazily. The page talks to native code
 * through five JavaScript bridges, and native code answers through javaCallJS, which runs a global
 * JS function on the main thread. Camera and file-picker results arrive in onActivityResult;
 * photos are compressed with Luban here, while video compression and uploads go through WebVM,
 * whose progress, result and error LiveData drive one shared progress dialog. Back presses step
 * back through page history only while the fragment is visible and resumed, and the page URL is
 * kept in WebVM so a recreated fragment without an argument can reload it.
 */
package com.zenlemex.xcapp.module.web

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.util.FileNameUtils
import app.util.ext.showToast
import app.web.TencentDownloadListener
import app.web.TencentWebViewClient
import app.web.WebProgressClient
import com.forjrking.lubankt.Luban
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.zenlemex.base_library.annotation.InjectParam
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.statusbar.StatusBar
import com.zenlemex.jsbridge.JsBridgeConstants
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.LazyVmFragment
import com.zenlemex.xcapp.common.helper.MediaRecorderHelper
import com.zenlemex.xcapp.model.MediaJsBean
import com.zenlemex.xcapp.module.web.jsimpl.CommonJsObject
import com.zenlemex.xcapp.module.web.jsimpl.FileJsObject
import com.zenlemex.xcapp.module.web.jsimpl.MediaJsObject
import com.zenlemex.xcapp.module.web.jsimpl.ProtocolJsObject
import com.zenlemex.xcapp.module.web.jsimpl.XcrwJsObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @desc H5 页面（X5 内核，布局 fragment_web）：注册 Common/Media/File/Xcrw/Protocol 五个 JS 桥，
 * 处理拍摄与选文件结果、文件上传、下载与页面内返回
 */
class WebFragment(url: String? = null) : LazyVmFragment() {

    /**
     * The constructor argument, if given, overwrites this in init.
     */
    @field:InjectParam
    var loadUrl: String? = null

    @field:InjectParam
    private var statusBarColor: String? = null

    @field:InjectParam
    private var statusBarLight = false

    init {
        if (url != null) {
            loadUrl = url
        }
    }

    lateinit var webVM: WebVM
    private var mediaJsObject: MediaJsObject? = null
    private var dialog: AlertDialog? = null
    private var isInitWebView = false
    private var backPressedCallback: OnBackPressedCallback? = null

    private val webView: WebView get() = requireView().findViewById(R.id.webView)

    override fun getLayoutId(): Int = R.layout.fragment_web

    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.fragment_web, webVM).addBindingParam(BR.vm, webVM)

    override fun initViewModel() {
        webVM = getViewModel(WebVM::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
        // A URL from the constructor or the injected parameter is saved in the view model; without
        // one, the saved URL is restored.
        loadUrl?.let { webVM.saveUrl(it) } ?: run { loadUrl = webVM.getUrl() }
    }

    override fun setStatusColor() {
        val color = statusBarColor
        if (color != null) {
            StatusBar.of(this).config.apply {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on any other text. statusBarLight is passed to setDark
                // as it is.
                setColor(Color.parseColor(color))
                setDark(statusBarLight)
            }
        } else {
            super.setStatusColor()
        }
    }

    override fun observe() {
        // Every outcome observer below dismisses the shared progress dialog before acting.
        webVM.getCompressError().observe(this) {
            dialog?.dismiss()
            showToast("压缩失败！")
        }
        webVM.getUploadError().observe(this) {
            dialog?.dismiss()
            showToast("上传失败，请稍后再试")
        }
        webVM.getUploadedFiles().observe(this) {
            dialog?.dismiss()
            javaCallJS(JsBridgeConstants.ON_UPLOADED_FILES_CALLBACK, Gson().toJson(it))
        }
        webVM.getCompressPaths().observe(this) {
            dialog?.dismiss()
            // Only a result with exactly one file is passed back as a camera result; otherwise the
            // dialog just closes.
            if (it.size == 1) cameraCallback(it[0].absolutePath)
        }
        // For example, a progress value of 45 shows "正在压缩 45%".
        webVM.getCompressProgress().observe(this) { showProgressDialog("正在压缩 %d%%".format(it)) }
        webVM.getUploadProcess().observe(this) { showProgressDialog("正在上传 %s".format(it)) }
    }

    override fun lazyInit() {
        // Set first so addBackPressedCallback knows the WebView is ready to use.
        isInitWebView = true
        webView.settings.apply {
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            setAppCacheEnabled(true)
            allowFileAccess = true
        }
        webView.webViewClient = TencentWebViewClient(this)
        webVM.getMaxProgress().set(100)
        webView.webChromeClient = WebProgressClient(this)
        webView.setDownloadListener(TencentDownloadListener(this))
        // Kept in a field because cameraCallback reads its camera index and onDestroyView reads
        // its audio index.
        mediaJsObject = MediaJsObject(this)
        // The second argument is the global name the page uses to reach each bridge object.
        webView.addJavascriptInterface(CommonJsObject(this), "CommonJsBridge")
        webView.addJavascriptInterface(mediaJsObject!!, "MediaJsBridge")
        webView.addJavascriptInterface(FileJsObject(this), "FileJsBridge")
        webView.addJavascriptInterface(XcrwJsObject(this), "XcrwJsBridge")
        webView.addJavascriptInterface(ProtocolJsObject(this), "ProtocolJsBridge")
        // A null URL leaves the WebView empty.
        loadUrl?.let { webView.loadUrl(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("mediaPath")
        when {
            // 拍照：压缩后回传；录像：压缩视频，完成后由 compressPaths 回传
            requestCode == CAMERA_REQUEST_CODE && resultCode == 1 && path != null ->
                Luban.with(this).load(path).ignoreBy(200).setOutPutDir(mContext.externalMediaDirs[0].absolutePath)
                    .quality(82).compressObserver { onSuccess = { cameraCallback(it.absolutePath) } }.launch()
            // The video result only starts compression; the compressPaths observer sends it back
            // to the page.
            requestCode == CAMERA_REQUEST_CODE && resultCode == 2 && path != null -> webVM.compressVideo(path)
            // The selected paths are sent as a JSON array; with no data, Gson turns the null list
            // into the text null.
            requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK ->
                javaCallJS(JsBridgeConstants.ON_SELECTED_FILES_CALLBACK, Gson().toJson(data?.getStringArrayListExtra("extra_result_selection")))
        }
    }

    private fun cameraCallback(path: String) {
        // Without the media bridge the camera index defaults to "0".
        javaCallJS(JsBridgeConstants.ON_CAMERA_CALLBACK, Gson().toJson(MediaJsBean(path, mediaJsObject?.curCameraIndex ?: "0")))
    }

    /** 上传本地文件，结果回传页面 */
    fun uploadFiles(files: List<String>) = webVM.uploadFiles(files)

    /** 刷新当前巡查记录（问题数量） */
    fun getLatestPatrolData() = webVM.loadLatestPatrolData()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The back callback exists only while the fragment is shown, and is removed again on
        // pause.
        if (hidden) removeBackPressedCallback() else addBackPressedCallback()
    }

    override fun onPause() {
        super.onPause()
        removeBackPressedCallback()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) addBackPressedCallback()
    }

    override fun onDestroyView() {
        // The WebView must be destroyed before super.onDestroyView, while requireView can still
        // find it.
        webView.destroy()
        // 页面录过音时释放录音机（离开页面时可能仍在录音）
        if (mediaJsObject?.curAudioIndex.isNullOrEmpty().not()) MediaRecorderHelper.getInstance(mContext).release()
        super.onDestroyView()
    }

    /** 页面有历史时由返回键回退页面 */
    fun addBackPressedCallback() {
        // Skips when the WebView isn't set up yet, the page has no history at this moment, or a
        // callback is already registered, so at most one is added.
        if (!isInitWebView || !webView.canGoBack() || backPressedCallback != null) return
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Once history runs out, the callback removes itself and re-dispatches the press
                // so the activity's next handler gets it.
                if (webView.canGoBack()) webView.goBack()
                else {
                    removeBackPressedCallback()
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
    }

    fun removeBackPressedCallback() {
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /** 由系统下载管理器下载到 Download 目录 */
    fun downloadBySystem(url: String, contentDisposition: String, mimeType: String) {
        // The file name is built from the URL, Content-Disposition and MIME type. The download ID
        // that enqueue returns is not kept.
        val request = DownloadManager.Request(Uri.parse(url))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, FileNameUtils.generateFileName(url, contentDisposition, mimeType)
        )
        (mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    private fun showProgressDialog(message: String) {
        // A single non-cancelable dialog is created on first use and reused, so progress updates
        // change its message instead of stacking dialogs.
        val progressDialog = dialog ?: AlertDialog.Builder(mContext).setCancelable(false).create().also { dialog = it }
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    fun javaCallJS(method: String, parameter: String = "") {
        // WebView must be called on the main thread, and bridge callbacks may arrive from other
        // threads.
        GlobalScope.launch(Dispatchers.Main) {
            // Backslashes are escaped before quotes so the backslashes added for quotes aren't
            // doubled; for example, it's → 'it\'s' and a\b → 'a\\b'. An empty parameter calls
            // method() with no argument.
            val script = if (parameter.isEmpty()) "javascript:$method()" else "javascript:$method('${parameter.replace("\\", "\\\\").replace("'", "\\'")}')"
            webView.evaluateJavascript(script) { }
        }
    }

    companion object {
        /**
         * Request codes tell camera results from file-picker results in onActivityResult.
         */
        const val CAMERA_REQUEST_CODE = 1
        const val FILE_REQUEST_CODE = 2
    }
}
