/*
 * Hosts a web page in a lazily set-up WebView and links it to native camera, file-picker,
 * compression, upload and download features. init picks the URL, and lazyInit configures the
 * WebView, registers the download receiver and the ProtocolJsBridge interface, then loads that
 * URL. Native results come back through onActivityResult or through the LiveData wired in observe,
 * and javaCallJS hands each one to a named window function in the page. One progress dialog is
 * shared: progress observers show it and result or error observers dismiss it. Back presses walk
 * the WebView history only after lazyInit has run and while the fragment is visible and resumed.
 */
package com.zenlemex.xcapp.module.web

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.LazyVmFragment
import com.zenlemex.xcapp.model.MediaJsBean
import com.zenlemex.xcapp.module.web.jsimpl.MediaJsObject
import com.zenlemex.xcapp.module.web.jsimpl.ProtocolJsObject
import com.forjrking.lubankt.Luban
import com.google.gson.Gson
import com.zenlemex.base_library.annotation.InjectParam
import com.zenlemex.base_library.statusbar.StatusBar
import app.util.FileNameUtils
import app.util.ext.showToast
import com.zenlemex.xcapp.common.helper.MediaRecorderHelper
import app.web.AndroidDownloadListener
import app.web.AndroidWebProgressClient
import app.web.AndroidWebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AndroidWebFragment(url: String? = null) :
    LazyVmFragment() {

    @field:InjectParam
    var loadUrl: String? = null

    init {
        if (url != null) {
            loadUrl = url
        }
    }

    /**
     * Set by lazyInit; addBackPressedCallback returns early until then, because the WebView is not
     * configured or loaded before that.
     */
    private var isInitWebView = false

    /**
     * Assigned in initViewModel; getDataBindingConfig, observe and init all read it, so any of
     * them running first would throw UninitializedPropertyAccessException.
     */
    lateinit var webViewModel: WebVM
    /**
     * Read for curCameraIndex and curAudioIndex; when it is null the camera callbacks send index
     * "0".
     */
    private var mediaJsObject: MediaJsObject? = null
    /**
     * Created on first use by showDiaglog and reused, so progress updates change the text of one
     * dialog instead of stacking new ones.
     */
    private var dialog: AlertDialog? = null

    private var downloadReceiver : DownloadCompleteReceiver? = null
    /**
     * Non-null only while registered with the activity's dispatcher; clearing it on removal lets
     * addBackPressedCallback register again without duplicates.
     */
    private var backPressedCallback : OnBackPressedCallback? = null

    /**
     * Passed to Color.parseColor, so it must be a colour string such as "#RRGGBB", or parsing
     * throws IllegalArgumentException.
     */
    @field:InjectParam
    private var statusBarColor: String? = null
    @field:InjectParam
    private var statusBarLight = false

    override fun getLayoutId(): Int? {
        return R.layout.fragment_android_web
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_android_web, webViewModel).apply {
            addBindingParam(BR.webVm, webViewModel)
        }
    }

    override fun observe() {
        webViewModel.getCompressError().observe(this, Observer {
            dialog?.dismiss()
            showToast("压缩失败！")
        })
        webViewModel.getUploadError().observe(this, Observer {
            dialog?.dismiss()
            showToast("上传失败，请稍后再试")
        })
        webViewModel.getUploadedFiles().observe(this,
            Observer {
                val json = Gson().toJson(it)
                dialog?.dismiss()
                javaCallJS("window.FileJsBridge.onUploadedFilesCallBack", json)
            }
        )
        webViewModel.getCompressPaths().observe(this , Observer{
            dialog?.dismiss()
            // Only a single compressed path reaches the page; an empty list or one with several
            // paths just closes the dialog.
            if (it.size == 1) {
                val json = Gson().toJson(MediaJsBean(it[0].absolutePath, mediaJsObject?.curCameraIndex ?: "0"))
                javaCallJS("window.MediaJsBridge.onCameraCallBack", json)
            }
        })

        webViewModel.getCompressProgress().observe(this,Observer{
            // The doubled percent sign prints a literal percent sign, so a progress of 42 shows
            // "42%".
            showDiaglog("正在压缩 %d%%".format(it))
        })

        webViewModel.getUploadProcess().observe(this,Observer{
            showDiaglog("正在上传 %s".format(it))
        })
    }


    /**
     * Falls back to the base styling unless a colour was injected; statusBarLight is passed
     * straight to setDark.
     */
    override fun setStatusColor() {
        if (statusBarColor != null) {
            StatusBar.of(this).also {
                it.config.setColor(Color.parseColor(statusBarColor!!))
                it.config.setDark(statusBarLight)
            }
        } else {
            super.setStatusColor()
        }

    }

    override fun initViewModel() {
        webViewModel = getViewModel(WebVM::class.java)
    }

    /**
     * The activities started for camera and file picking must report back with these same request
     * codes to be handled below.
     */
    val CAMERA_REQUEST_CODE = 1
    val FILE_REQUEST_CODE = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE) { // 照片或者视频
            // The camera screen reports the media type through custom result codes (1 for an
            // image, 2 for a video), not RESULT_OK, so any other code is ignored.
            when(resultCode){
                1 -> { // 图片
                    data?.let {
                        val filePath = it.getStringExtra("mediaPath")
                        if (filePath != null) {
                            // Images are compressed here directly, not through the view model, so
                            // no progress dialog is shown and only success is reported to the
                            // page; the output goes to the first external media directory.
                            Luban.with(this)
                                .load(filePath)
                                .ignoreBy(200)
                                .setOutPutDir(mContext.externalMediaDirs[0].absolutePath)
                                .quality(82)
                                .compressObserver {
                                    onSuccess = { file ->
                                        val json = Gson().toJson(MediaJsBean(file.absolutePath, mediaJsObject?.curCameraIndex ?: "0"))
                                        javaCallJS("window.MediaJsBridge.onCameraCallBack", json)
                                    }
                                }.launch()
                        }
                    }
                }
                2 -> { // 视频
                    data?.let {
                        val filePath = it.getStringExtra("mediaPath")
                        if (filePath != null) {
                            // Video compression runs in the view model; its progress, paths and
                            // errors come back through the observers set up in observe.
                            webViewModel.compressVideo(filePath)
                        }
                    }
                }
            }


        } else if (requestCode == FILE_REQUEST_CODE) { // 文件

            if (resultCode == Activity.RESULT_OK) {
                // If the extra is missing, Gson serialises null as the text "null", which is still
                // passed to the page.
                val json = Gson().toJson(data?.getStringArrayListExtra("extra_result_selection"))

                javaCallJS("window.FileJsBridge.onSelectedFilesCallBack", json)
            }
        }
    }


    /**
     * The receiver exists only if lazyInit ran; otherwise nothing was registered and nothing is
     * unregistered.
     */
    override fun onDestroy() {
        downloadReceiver?.let {
            mContext.unregisterReceiver(it)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Destroyed before super.onDestroyView while the view is still attached, so requireView
        // still succeeds here.
        requireView().findViewById<WebView>(R.id.webView).destroy()
        // The recorder is released only when the page has set an audio index.
        if(mediaJsObject?.curAudioIndex.isNullOrEmpty().not()) {
            MediaRecorderHelper.getInstance(mContext)
                .release()
        }
        super.onDestroyView()
    }


    private var mIsHidden = false

    /**
     * The hidden state is stored so that onResume does not register the back callback for a hidden
     * fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsHidden = hidden

        if (hidden) {
            removeBackPressedCallback()
        } else {
            addBackPressedCallback()
        }
    }


    override fun onPause() {
        super.onPause()
        removeBackPressedCallback()
    }

    override fun onResume() {
        super.onResume()
        if (!mIsHidden) {
            addBackPressedCallback()
        }
    }

    /**
     * Runs once, when the fragment is first shown; everything that depends on the WebView,
     * including the back callback, waits for it.
     */
    override fun lazyInit() {
        isInitWebView = true
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.settings.apply {
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            setAppCacheEnabled(true)
            // Scripts on file URLs may not read other files or cross-origin content, while loading
            // file and content URLs themselves stays allowed.
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
        }
        webView.webViewClient = AndroidWebViewClient(this)
        // WebView reports page progress on a 0–100 scale, so 100 marks a fully loaded page for the
        // bound progress bar.
        webViewModel.getMaxProgress().set(100)
        webView.webChromeClient = AndroidWebProgressClient(this)
        requireView().findViewById<WebView>(R.id.webView)
            .setDownloadListener(AndroidDownloadListener(this))
        downloadReceiver = DownloadCompleteReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Registered on mContext rather than the fragment; onDestroy unregisters it the same way.
        mContext.registerReceiver(downloadReceiver, intentFilter)

        // Exposed to page scripts as window.ProtocolJsBridge; interfaces take effect on the next
        // page load, which is why this comes before loadUrl.
        requireView().findViewById<WebView>(R.id.webView)
            .addJavascriptInterface(ProtocolJsObject(this), "ProtocolJsBridge")



        loadUrl?.let {
            webView.loadUrl(it)
        }
    }


    /**
     * Registers only if the WebView already has history when called; onResume and onHiddenChanged
     * call it each time the fragment becomes active.
     */
    fun addBackPressedCallback() {

        if (!isInitWebView) return
        if (requireView().findViewById<WebView>(R.id.webView).canGoBack() && backPressedCallback == null) {
            backPressedCallback = object : OnBackPressedCallback(true) {
                // Removes itself before re-dispatching, so the press goes to the next callback or
                // to the activity instead of coming back here.
                override fun handleOnBackPressed() {
                    if (requireView().findViewById<WebView>(R.id.webView).canGoBack())
                        requireView().findViewById<WebView>(R.id.webView).goBack()
                    else {
                        removeBackPressedCallback()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }

                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
        }
    }

    fun removeBackPressedCallback() {
        backPressedCallback?.let {
            it.remove()
            backPressedCallback = null
        }
    }

    /**
     * A supplied URL is passed to saveUrl; otherwise it is taken from getUrl. lazyInit later loads
     * whichever value loadUrl holds, and loads nothing if it is still null.
     */
    override fun init(savedInstanceState: Bundle?) {
        if (loadUrl == null) {
            loadUrl = webViewModel.getUrl()
        } else {
            loadUrl?.let {
                webViewModel.saveUrl(it)
            }
        }
    }


    /**
     * Nested without inner, so it holds no reference to the fragment; it reacts only to
     * ACTION_DOWNLOAD_COMPLETE and reads the download id, using -1 when the id is absent.
     */
    class DownloadCompleteReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val downloadFileId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                TextUtils.isEmpty(downloadManager.getMimeTypeForDownloadedFile(downloadFileId))
                val message = "UriForDownloadedFile:" + downloadManager.getUriForDownloadedFile(
                    downloadFileId
                )
            }
        }
    }

    /**
     * Queues the URL with the system DownloadManager, saving it into the public Downloads
     * directory under a name built from the URL, the Content-Disposition and the MIME type.
     */
    fun downloadBySystem(url: String, contentDisposition: String, mimeType: String) {
        // 指定下载地址
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(url))
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner()
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // 允许在计费流量下下载
        request.setAllowedOverMetered(true)
        // 允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true)
        // 允许漫游时下载
        request.setAllowedOverRoaming(true)
        // 设置下载文件保存的路径和文件名
        val fileName: String = FileNameUtils.generateFileName(url, contentDisposition, mimeType)

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        val downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // 将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
        // 通过该id可以取消任务，重启任务、获取下载的文件等等
        downloadManager.enqueue(request)
    }


    /**
     * Not cancelable, so the dialog stays until an error or result observer dismisses it.
     */
    private fun showDiaglog(message: String) {
        if (dialog == null) {
            dialog = AlertDialog.Builder(mContext)
                .setCancelable(false)
                .create()
        }
        dialog?.let {
            it.setMessage(message)
            it.show()
        }
    }

    /**
     * Runs on the main dispatcher because WebView calls must happen on the UI thread, while
     * callers such as compression callbacks may run elsewhere. Backslashes are escaped before
     * single quotes so the added escapes are not doubled: a'b\c becomes 'a\'b\\c'.
     */
    fun javaCallJS(method: String, parameter: String = "") {
        GlobalScope.launch(Dispatchers.Main) {
            if (parameter.isEmpty()) {
                requireView().findViewById<WebView>(R.id.webView).evaluateJavascript("javascript:$method()") { }
            } else {
                requireView().findViewById<WebView>(R.id.webView).evaluateJavascript("javascript:$method('${parameter.replace("\\", "\\\\").replace("'", "\\'")}')") { }
            }
        }
    }
    
}
