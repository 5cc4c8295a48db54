/*
 * Confirms a login from a scanned QR code. The cancel button and the toolbar back button pop
 * navigation. The confirm button takes the "random=" value from the injected URL and passes it,
 * with the full URL, to QRLoginVM. Success comes back through the view model's LiveData, which
 * shows a toast and navigates up. Errors are observed but dropped. initViewModel must have run
 * before getDataBindingConfig, because the config reads the lateinit view model.
 */
package com.zenlemex.xcapp.module.qrlogin

import android.os.Bundle
import androidx.lifecycle.Observer
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import com.zenlemex.base_library.annotation.InjectParam
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.model.request.QrLoginRequestBody
import kotlinx.android.synthetic.main.qr_login_fragment.*

class QRLoginFragment : BaseFragment() {

    private lateinit var qrLoginVM: QRLoginVM
    @InjectParam
    private var loadUrl: String? = null
    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Reading qrLoginVM here throws if initViewModel has not assigned it yet.
        val config = DataBindingConfig(R.layout.qr_login_fragment, this.qrLoginVM)
        config.addBindingParam(BR.vm, qrLoginVM)
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.qr_login_fragment
    }

    override fun initViewModel() {
        qrLoginVM = getViewModel(QRLoginVM::class.java)
    }

    override fun observe() {
        // Observing errorLiveData with an observer that does nothing means API failures leave the
        // user on this screen with no message.
        qrLoginVM.errorLiveData.observe(this, ErrorObserver)
        // The emitted Boolean is ignored, so any value posted to this LiveData counts as success.
        qrLoginVM.getQrLiveData().observe(this, Observer {
            showToast("登录成功")
            nav().navigateUp()
        })
    }

    private object ErrorObserver : Observer<ApiException> {
        override fun onChanged(apiException: ApiException) {
            // Errors are not shown on this screen
        }

    }

    override fun onClick() {
        setOnClickListener(tvCancelQrLogin, tvQrLogin) {
            when (it.id) {
                R.id.tvCancelQrLogin -> nav().navigateUp()
                // The value after "random=" in the scanned URL identifies the QR code
                R.id.tvQrLogin -> loadUrl?.substringAfter("random=", "")?.takeIf { it.isNotEmpty() }?.let {
                    // For "...?random=abc&x=1" the body carries "abc&x=1", because everything
                    // after the first "random=" is kept. If loadUrl is null or has no "random=",
                    // no request is sent.
                    qrLoginVM.qrLogin(QrLoginRequestBody(it), loadUrl!!)
                }
            }
        }
    }

    override fun initView() {
        toolbar.initToolbar(
            statusBarHeight = getStatusBarHeight(), title = "二维码登录"
        ) {
            nav().navigateUp()
        }
    }

}
