/*
 * Runs the login screen: on start it sends the user to a protocol page, shows a dialog asking for
 * phone-state and storage permissions, or starts SDK init and an upgrade check. Tapping login
 * checks the fields and asks LoginVM to log in into appViewModel.tokenLiveData. The token observer
 * stores credentials and the token in UserSession and AppConfig, then queries the user into
 * userLiveData. The user observer uploads the push token and tells LoginActivity that login
 * succeeded. Dialog listeners hold the fragment through a WeakReference and either call back into
 * requestPermission or finish the activity.
 */
package com.zenlemex.xcapp.module.login

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.base.BaseVMApp as BaseApp
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.base_library.statusbar.StatusBar
import app.util.keyboard.KeyBoardUtil as KeyboardUtils
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import app.util.lazy.AppConfig
import app.config.AppUrls
import app.init.SdkInitializer
import app.permission.PermissionRequester
import app.permission.PermissionOutcome
import app.session.UserSession
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody
import com.tencent.bugly.beta.Beta
import app.util.ext.hasPermission
import app.util.ext.setOnClickListener
import app.util.ext.navigateTo
import app.util.ext.showToast
import app.ui.login.LoginStateObserver
import java.lang.ref.WeakReference

class LoginFragment : BaseFragment() {

    private lateinit var loginVM: LoginVM

    /**
     * The same two permissions are checked one by one in checkPermission and requested together in
     * requestPermission.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getLayoutId(): Int? = R.layout.fragment_login

    /**
     * This reads the lateinit loginVM, so initViewModel must have run first or the read throws.
     */
    override fun getDataBindingConfig(): DataBindingConfig? {
        // 绑定 ViewModel 变量
        return DataBindingConfig(R.layout.fragment_login, loginVM)
            .apply { addBindingParam(BR.vm, loginVM) }
    }

    override fun initViewModel() {
        loginVM = getViewModel(LoginVM::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        // The protocol page can write an "isAgreeProtocol" result into this back-stack entry, and
        // LoginStateObserver reacts to it.
        nav().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("isAgreeProtocol")
            ?.observe(viewLifecycleOwner, LoginStateObserver(this))
        // There are three paths: not agreed goes to the protocol page; agreed with no pending
        // result goes to the permission check; agreed with a pending result does nothing here and
        // leaves the work to the observer.
        if (!UserSession.isAgreeProtocol) {
            nav().navigateTo(
                R.id.action_loginFragment_to_agreePrivacyPolicyFragment, bundleOf(
                    "loadUrl" to AppUrls.protocolIndexUrl,
                    "statusBarColor" to "#ffffff",
                    "statusBarLight" to true
                )
            )
        } else if (nav().currentBackStackEntry?.savedStateHandle?.contains("isAgreeProtocol") != true) {
            // 刚同意协议返回时由 LoginStateObserver 处理
            if (!checkPermission()) {
                // The SDK is initialised before the dialog even when permissions are missing. The
                // dialog cannot be cancelled by tapping outside, so the user must choose "去允许"
                // (request) or "取消" (finish the activity).
                SdkInitializer.instance.init()
                AlertDialog.Builder(mActivity).setCancelable(false).setPositiveButton(
                    "去允许",
                    LoginAllowListener(this)
                ).setNegativeButton("取消",
                    LoginExitListener(this,
                        "取消"
                    )
                ).setMessage(getString(R.string.app_needs_these_permissions)).create().show()
            } else {
                loadData()
            }
        }
    }

    override fun setStatusColor() {
        StatusBar.of(this).config.apply {
            setColor(resources.getColor(R.color.white))
            setDark(true)
        }
    }

    override fun observe() {
        // A login error re-enables the login button so the user can try again.
        loginVM.errorLiveData.observe(this, object : Observer<ApiException?> {
            override fun onChanged(t: ApiException?) {
                setLoginBtnEnable(true)
            }
        })
        // Null tokens are ignored. Username and password are saved first, then the token is stored
        // in AppConfig and UserSession, and then the user is queried into userLiveData.
        appViewModel.tokenLiveData.observe(this, object : Observer<TokenInfo?> {
            override fun onChanged(t: TokenInfo?) {
                t?.let {
                    loginVM.username.get()?.let { username ->
                        UserSession.instance.saveUsername(username)
                    }
                    loginVM.password.get()?.let { password ->
                        UserSession.instance.savePassword(password)
                    }
                    AppConfig.token = it.access_token
                    UserSession.instance.saveTokenInfo(it)
                    loginVM.queryUserByToken(
                        it.access_token,
                        appViewModel.userLiveData
                    )
                }
            }
        })
        // Only a non-null user counts as success. The host activity must be a LoginActivity for
        // the cast to hold, and success is reported only while this fragment is visible.
        appViewModel.userLiveData.observe(this, object : Observer<UserBean?> {
            override fun onChanged(t: UserBean?) {
                if (t != null) {
                    updatePushToken()
                    setLoginBtnEnable(true)
                    if (!isHidden) {
                        (activity as LoginActivity).onLoginSuccess()
                    }
                }
            }
        })
    }

    /**
     * lastTime and clickCount track the hidden tap gesture on the login icon.
     */
    var lastTime: Long = 0

    var clickCount: Int = 0

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.ivLoginIcon).setOnClickListener {
            val curTimeMillis = System.currentTimeMillis()
            // Taps less than 1 s apart keep counting. A gap of 1 s or more resets both values to
            // 0, and that tap is not counted. For example, taps at 0, 300, 600 and 900 ms give
            // counts of 1, 2, 3 and 4, and the fourth tap opens the config screen. The count is
            // not reset after navigating.
            if (lastTime != 0L && curTimeMillis - lastTime >= 1000L) {
                clickCount = 0
                lastTime = 0L
            } else {
                clickCount++
                lastTime = curTimeMillis
            }
            if (clickCount > 3) {
                nav().navigateTo(R.id.action_loginFragment_to_appConfigFragment)
            }
        }
        setOnClickListener(
            *arrayOf(
                requireView().findViewById(R.id.ivClear),
                requireView().findViewById(R.id.ivPasswordVisibility),
                requireView().findViewById(R.id.cbRemPwd),
                requireView().findViewById(R.id.tvForgetPwd),
                requireView().findViewById(R.id.tvLogin),
                requireView().findViewById(R.id.tvLoginPhone)
            )
        ) { view: View ->
            when (view.id) {
                R.id.ivClear -> {
                    loginVM.username.set("")
                }
                R.id.ivPasswordVisibility -> {
                    // The !! requires passIsVisibility to hold a value; its flipped value toggles
                    // password visibility.
                    loginVM.passIsVisibility.set(!loginVM.passIsVisibility.get()!!)
                }
                R.id.tvForgetPwd -> {
                    nav().navigateTo(R.id.action_loginFragment_to_forgotPwdFragment)
                }
                R.id.tvLoginPhone -> {
                    // Phone login opens only if more than 60,000 ms have passed since the last
                    // code was sent. For example, a code sent 45 s ago gives 45,000, which is not
                    // greater, so the toast is shown.
                    if (System.currentTimeMillis() - UserSession.instance.getSendYzmTime() > 60 * 1000) {
                        nav().navigateTo(R.id.action_loginFragment_to_loginPhoneFragment)
                    } else {
                        showToast(getString(R.string.phone_error_4))
                    }
                }
                R.id.tvLogin -> {
                    // The keyboard is hidden from both inputs before the fields are checked.
                    KeyboardUtils.hideKeyboard(
                        requireView().findViewById(R.id.etUsername),
                        mContext
                    )
                    KeyboardUtils.hideKeyboard(
                        requireView().findViewById(R.id.etPassword),
                        mContext
                    )
                    // The !! on username and password assumes these fields are never null. An
                    // empty value stops the login with a toast.
                    if (loginVM.username.get()!!.isEmpty()) {
                        showToast("请填写用户名")
                        return@setOnClickListener
                    }
                    if (loginVM.password.get()!!.isEmpty()) {
                        showToast("请填写密码")
                        return@setOnClickListener
                    }
                    loginVM.login(appViewModel.tokenLiveData)
                    // The button stays disabled until either the error observer or the user
                    // observer turns it back on.
                    setLoginBtnEnable(false)
                }
            }
        }
    }

    /**
     * Both inputs share this listener, which swaps the background drawable as focus enters or
     * leaves.
     */
    private val focusListener: View.OnFocusChangeListener = object :
        View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                v?.setBackgroundResource(R.drawable.bg_login_input_focus)
            } else {
                v?.setBackgroundResource(R.drawable.bg_login_input)
            }
        }
    }

    /**
     * 检查本地设备权限和存储空间权限
     */
    fun checkPermission(): Boolean {
        // Both permissions must be granted for this to return true.
        return (hasPermission(mActivity, Manifest.permission.READ_PHONE_STATE)
                && hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /**
     * 初始化输入框,获取存储的用户名
     */
    override fun initView() {
        requireView().findViewById<EditText>(R.id.etUsername).onFocusChangeListener = focusListener
        requireView().findViewById<EditText>(R.id.etPassword).onFocusChangeListener = focusListener
        // Pre-fills the last saved username; an empty saved value leaves the field as it is.
        if (UserSession.instance.getUsername().isNotEmpty()) {
            loginVM.username.set(UserSession.instance.getUsername())
        }
    }

    override fun loadData() {
        SdkInitializer.instance.init()
        // A full upgrade check runs when more than 8 hours (28,800,000 ms) have passed since the
        // last recorded check; otherwise the call with (false, true) is used.
        if (System.currentTimeMillis() - UserSession.instance.getLastUpgradeCheckTime() > 8 * 60 * 60 * 1000L) {
            Beta.checkUpgrade()
        } else {
            Beta.checkUpgrade(false, true)
        }
    }

    fun requestPermission() {
        // The requester returns an observable outcome. Grant continues to loadData. Deny and
        // Rationale show the same message, and the dialog's listener then acts differently for
        // each.
        PermissionRequester(
            this
        ).request(
            *mPermissions
        ).observe(this, Observer<PermissionOutcome> {
            when (it) {
                is PermissionOutcome.Grant -> {
                    loadData()
                }
                is PermissionOutcome.Deny -> {
                    showPermissionDialog(
                        "为保障应用正常提供服务，建议请开启权限",
                        it
                    )
                }
                is PermissionOutcome.Rationale -> {
                    showPermissionDialog(
                        "为保障应用正常提供服务，建议请开启权限",
                        it
                    )
                }
            }
        })
    }

    /**
     * The outcome is passed to the positive listener to choose its action. "取消" only dismisses the
     * dialog, so loadData does not run.
     */
    private fun showPermissionDialog(message: String, outcome: PermissionOutcome) {
        AlertDialog.Builder(mActivity).setCancelable(false).setPositiveButton("去允许",
            LoginPermissionListener(this,
                outcome
            )
        ).setNegativeButton("取消",
            LoginDismissListener
        ).setMessage(message).create().show()
    }

    /**
     * While disabled, the button reads "正在登录" and the progress bar shows; enabling restores "登录"
     * and hides the bar.
     */
    private fun setLoginBtnEnable(enable: Boolean) {
        requireView().findViewById<TextView>(R.id.tvLogin).isEnabled = enable
        if (enable) {
            requireView().findViewById<TextView>(R.id.tvLogin).text = "登录"
            requireView().findViewById<ProgressBar>(R.id.pbLogin).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvLogin).text = "正在登录"
            requireView().findViewById<ProgressBar>(R.id.pbLogin).visibility = View.VISIBLE
        }
    }

    /**
     * 更新推送Token
     */
    private fun updatePushToken() {
        // The upload runs only when a saved password exists. The body carries the user id, push
        // token, the value read under ANDROID_ID, and the package name.
        if (UserSession.instance.getPassword().isNotEmpty()) {
            appViewModel.uploadUserToken(
                AppUserTokenRequestBody(
                    UserSession.instance.getUserId(),
                    UserSession.instance.getPushToken(),
                    Settings.System.getString(
                        BaseApp.getContext().contentResolver,
                        Settings.Secure.ANDROID_ID
                    ),
                    BaseApp.getContext().packageName
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The WeakReference keeps the dialog from holding the fragment; the !! assumes the fragment is
     * still alive when tapped.
     */
    private class LoginAllowListener(fragment: LoginFragment) :
        DialogInterface.OnClickListener {
        private val fragment: WeakReference<LoginFragment> = WeakReference(fragment)
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            SdkInitializer.instance.init()
            fragment.get()!!.requestPermission()
        }
    }


    /**
     * Finishes the host activity when the fragment is still reachable, then shows msg as a toast.
     */
    private class LoginExitListener(
        fragment: LoginFragment,
        private val msg: String
    ) :
        DialogInterface.OnClickListener {
        private val fragment: WeakReference<LoginFragment> = WeakReference(fragment)
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            fragment.get()?.activity?.finish()
            showToast(msg)
        }
    }


    private class LoginPermissionListener(
        fragment: LoginFragment,
        private val outcome: PermissionOutcome
    ) :
        DialogInterface.OnClickListener {
        private val fragment: WeakReference<LoginFragment> = WeakReference(fragment)
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            // For Rationale, the app's system details settings page is opened so the user can
            // grant permissions there; any other outcome asks again.
            if (outcome is PermissionOutcome.Rationale) {
                fragment.get()!!.startActivity(
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data =
                            Uri.parse("package:${fragment.get()!!.requireContext().packageName}")
                    }
                )
            } else {
                fragment.get()!!.requestPermission()
            }
        }
    }


    /**
     * This listener has no state, so one shared object serves every dialog and only dismisses it.
     */
    object LoginDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
