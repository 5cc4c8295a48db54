/*
 * Shows a web page from the loadUrl argument in a WebView, under a toolbar titled by the title
 * argument. initView sets up the toolbar, the status bar colour and the WebView, then sets
 * isInitWebView. Back presses step through web history before leaving. The toolbar does this
 * directly. The system back uses a dispatcher callback that is added on resume or show and removed
 * on pause or hide, so it is only registered while the fragment is visible.
 */
package com.zenlemex.xcapp.module.details

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.OnBackPressedCallback
import app.ui.web.DetailWebChromeClient
import app.ui.web.DetailWebViewClient
import app.util.ext.initToolbar
import com.zenlemex.base_library.args.Arg
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.statusbar.StatusBar
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class DetailFragment : BaseFragment() {

    /**
     * Set by initView; until then addBackPressedCallback returns at once and registers nothing.
     */
    var isInitWebView = false
    /**
     * Last value from onHiddenChanged; onResume reads it so that a hidden fragment registers no
     * callback.
     */
    var mIsHidden: Boolean = false

     lateinit var detailVM: DetailVM

    /**
     * Non-null only while registered with the activity's dispatcher; removeBackPressedCallback
     * resets it to null so a new one can be added later.
     */
    var backPressedCallback: OnBackPressedCallback? = null

    @Arg
    var loadUrl: String? = null
    @Arg
    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_details
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // detailVM is lateinit, so reading it here throws if initViewModel has not assigned it
        // yet.
        return DataBindingConfig(R.layout.fragment_details, detailVM).apply { addBindingParam(BR.vm, detailVM) }
    }

    override fun initViewModel() {
        detailVM = getViewModel(DetailVM::class.java)
    }

    override fun onDestroyView() {
        requireView().findViewById<WebView>(R.id.webView).destroy()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsHidden = hidden
        // Hiding drops the callback so back presses reach other handlers; showing tries to add it
        // again, under the checks in addBackPressedCallback.
        if (hidden) {
            removeBackPressedCallback()
        } else {
            addBackPressedCallback()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed on every pause and re-added on resume only when not hidden; the null check in
        // addBackPressedCallback keeps this fragment to one registered callback.
        removeBackPressedCallback()
    }

    override fun onResume() {
        super.onResume()
        if (!mIsHidden) {
            addBackPressedCallback()
        }
    }

    /**
     * Adds nothing if the WebView has no history when this runs. For example, on the first page no
     * callback exists until the next resume or show after navigating.
     */
    fun addBackPressedCallback() {
        if (!isInitWebView) {
            return
        }
        if (requireView().findViewById<WebView>(R.id.webView).canGoBack() && backPressedCallback == null) {
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                        requireView().findViewById<WebView>(R.id.webView).goBack()
                    } else {
                        // No history left: the press goes on to the screen's own back.
                        removeBackPressedCallback()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }

            // Added without a lifecycle owner, so it stays registered until remove() is called in
            // removeBackPressedCallback.
            requireActivity().onBackPressedDispatcher
                .addCallback(backPressedCallback as OnBackPressedCallback)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun observe() {

    }

     override fun initView() {
         // A null title shows as empty; toolbar back goes one step back in web history while
         // possible, otherwise navigateUp leaves the fragment.
         requireView().findViewById<CenterTitleToolbar>(R.id.toolbar).initToolbar(
             fragmentContext(),
             title ?: "",
             onBack={
                 if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                     requireView().findViewById<WebView>(R.id.webView).goBack()
                 } else {
                     navController().navigateUp()
                 }
             })
         val statusBar = StatusBar.of(this)
         val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragmentContext())

                 // 默认色
                 var defaultThemeColor = fragmentContext().resources.getColor(R.color.colorPrimary)

                 //计算状态栏颜色
                 val color = defaultSharedPreferences.getInt("color", defaultThemeColor)

                 // Only a fully transparent or fully opaque saved colour is used. For example,
                 // 0x80FF0000 (alpha 128) falls back to colorPrimary, while 0xFFFF0000 is kept.
                 val statusBarColor = if (color == android.graphics.Color.TRANSPARENT || Color.alpha(color) == 255) color else defaultThemeColor
                 statusBar.config.setColor(statusBarColor);
                 // 是否改变状态栏颜色（浅色时状态栏文字颜色为黑色）
                 statusBar.config.setDark(false)


         // Set before the settings are applied; back callbacks can be added from the next resume
         // or show onward.
         isInitWebView = true
         val webSettings = requireView().findViewById<WebView>(R.id.webView).settings
         webSettings.javaScriptEnabled = true
         requireView().findViewById<WebView>(R.id.webView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
         requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
         webSettings.domStorageEnabled = true
         webSettings.javaScriptCanOpenWindowsAutomatically = true
         webSettings.setSupportZoom(true)
         webSettings.setAppCacheEnabled(true)
         webSettings.setAllowUniversalAccessFromFileURLs(false)

         webSettings.setAllowContentAccess(true)

         webSettings.setAllowFileAccess(true)
         webSettings.setAllowFileAccessFromFileURLs(false)
          requireView().findViewById<WebView>(R.id.webView).webViewClient = DetailWebViewClient(this)
          detailVM.maxProgress.set(100)
          requireView().findViewById<WebView>(R.id.webView).webChromeClient = DetailWebChromeClient(this)
          // Nothing is loaded when loadUrl is null; both clients are attached before the load
          // begins.
          loadUrl?.let {
              requireView().findViewById<WebView>(R.id.webView)?.loadUrl(it)
          }
    }

    /**
     * Does nothing when no callback is registered; clearing the field lets addBackPressedCallback
     * add a fresh one.
     */
    fun removeBackPressedCallback() {
        if (backPressedCallback != null) {
            backPressedCallback!!.remove()
            backPressedCallback = null
        }
    }
}
