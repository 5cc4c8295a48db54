/*
 * Runs a two-step phone login. Step 1 validates the typed number and asks PhoneLoginVM to send a
 * code. Once the send succeeds, the send time is saved, the countdown starts and flContentLayout
 * swaps the step 1 view for the step 2 view. Confirming a complete code calls checkYzm, and a
 * passing check triggers phoneLogin. That posts a token to appViewModel.tokenLiveData, which
 * stores it and loads the user into userLiveData, whose observer finishes login through
 * LoginActivity. viewStep1 and viewStep2 are lateinit and assigned in initView, so observers and
 * click handlers that touch them need initView to have run first.
 */
package com.zenlemex.xcapp.module.login.phone

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import app.util.lazy.AppConfig
import app.session.UserSession
import com.zenlemex.xcapp.model.CheckYzmBean
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.module.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_phone_login.*
import kotlinx.android.synthetic.main.layout_login_phone_number_step_1.view.*
import kotlinx.android.synthetic.main.layout_login_verify_code_step_2.view.*
import java.util.regex.Pattern

class PhoneLoginFragment: BaseFragment(){

    /**
     * Every use goes through ?., so calls made before initViewModel assigns it are skipped.
     */
    private var phoneLoginVM: PhoneLoginVM? = null

    private lateinit var viewStep1: View

    private lateinit var viewStep2: View
    /**
     * Gates the confirm button; it is set from the verification view's inputComplete flag.
     */
    private var mEnterVerifyCodeFinished = false
    /**
     * Assigned on each Next tap and read later by the send, check and login steps.
     */
    private lateinit var phoneNumber: String
    /**
     * Only updated when input is complete, so it holds the last fully entered code.
     */
    private var mEnterVerifyCode = ""

    /**
     * Counts down 60 s in 1 s ticks, matching the once-per-minute resend gate in step 1.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60 * 1000L, 1000){
        // Makes the label tappable again so the user can request a resend.
        override fun onFinish() {
            viewStep2.tvCountdown.isClickable = true
            viewStep2.tvCountdown.text = "重新发送"
        }

        // Integer division truncates, so 59400 ms left shows as 59.
        override fun onTick(millisUntilFinished: Long) {
            viewStep2.tvCountdown.isClickable = false
            viewStep2.tvCountdown.text = String.format("重新发送（%ds）", millisUntilFinished/1000)
        }

    }

    override fun initViewModel() {
        phoneLoginVM = getFragmentViewModel(PhoneLoginVM::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig? =
        DataBindingConfig(R.layout.fragment_phone_login, phoneLoginVM).apply {
                    this@apply.addBindingParam(BR.vm, phoneLoginVM)
                }

    override fun getLayoutId(): Int = R.layout.fragment_phone_login

     override fun loadData() { }

    @SuppressLint("SetTextI18n")
    override fun observe(){
        // The error goes to whichever step view is attached, found by a non-null parent. Step 1 is
        // checked first.
        phoneLoginVM?.errorLiveData?.observe(this, Observer<ApiException> {
            if(viewStep1.parent != null){
                viewStep1.tvPhoneErrorTip.text = it.errorMessage
                viewStep1.tvPhoneErrorTip.visibility = View.VISIBLE
            }else if(viewStep2.parent != null){
                viewStep2.tvSendVerifyCodeTip.visibility = View.GONE
                viewStep2.tvPhoneNum.visibility = View.GONE
                viewStep2.tvCodeErrorTip.visibility = View.VISIBLE
                viewStep2.verificationView.setEditTextBackground(R.drawable.v_phone_login_et_bg_error)
            }
        })
        // Also fires after a resend from tvCountdown. By then step 2 is attached, so only the send
        // time and the timer restart.
        phoneLoginVM?.getSendYzmLiveData()?.observe(this, Observer<Int> {
            UserSession.saveSendYzmTime()
            countDownTimer?.start()
            // Switch from the phone number step to the verification code step once
            if(viewStep2.parent == null){
                viewStep2.tvPhoneNum.text = phoneNumber
                viewStep2.verificationView.setListener { editContent, inputComplete ->
                    mEnterVerifyCodeFinished = inputComplete
                    if(mEnterVerifyCodeFinished){
                        mEnterVerifyCode = editContent
                    }else {
                        // Editing an incomplete code clears a previous error tip.
                        viewStep2.tvCodeErrorTip.visibility = View.GONE
                    }
                }
                flContentLayout.removeView(viewStep1)
                flContentLayout.addView(viewStep2)
            }
        })
        // Once the code checks out, the same phone number and code are used to log in.
        phoneLoginVM?.getCheckYzmLiveData()?.observe(this, Observer<CheckYzmBean> {
            // Sends whatever code was stored at the time the check returns.
            phoneLoginVM?.phoneLogin(phoneNumber, mEnterVerifyCode, appViewModel.tokenLiveData)
        })

        // The token is kept in AppConfig and persisted through UserSession, and it is also used to
        // fetch the user.
        appViewModel.tokenLiveData.observe(this, Observer<TokenInfo?> { tokenInfo ->
            if (tokenInfo != null) {
                phoneLoginVM?.getUserInfo(tokenInfo.access_token, appViewModel.userLiveData)
                AppConfig.token = tokenInfo.access_token
                UserSession.saveTokenInfo(tokenInfo)
            }
        })

        // Only a visible instance finishes login.
        appViewModel.userLiveData.observe(this, Observer<UserBean?> { userBean ->
            if (userBean != null && !isHidden) {
                (activity as LoginActivity).onLoginSuccess()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onClick() {
        // One listener serves three views and dispatches by view id.
        setOnClickListener(viewStep1.tvPhoneNumNext, viewStep2.tvVerifyCodeConfirm, viewStep2.tvCountdown, clickAction = {
            when(it.id){
                R.id.tvPhoneNumNext->{
                    phoneNumber = viewStep1.etPhoneNum.text.toString()
                    // 11 digits: a listed three-digit prefix followed by eight digits.
                    val isPhoneNumberCorrect = phoneNumber.length == 11 &&
                            Pattern.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[89])|)\\d{8}\$")
                                .matcher(phoneNumber).matches()
                    // Branch order matters. An empty field shows the empty message rather than the
                    // format error, and a 10-digit number shows the format error.
                    when{
                        phoneNumber.isEmpty()->{
                            viewStep1.tvPhoneErrorTip.text = getString(R.string.err_empty_phone_num)
                            viewStep1.tvPhoneErrorTip.visibility = View.VISIBLE
                        }
                        !isPhoneNumberCorrect -> {
                            viewStep1.tvPhoneErrorTip.text = getString(R.string.err_phone_num_format)
                            viewStep1.tvPhoneErrorTip.visibility = View.VISIBLE
                        }
                        // A new code may be requested at most once per minute
                        System.currentTimeMillis() - UserSession.getSendYzmTime() < 60*1000 ->{
                            viewStep1.tvPhoneErrorTip.text = getString(R.string.err_phone_login_repeat)
                            viewStep1.tvPhoneErrorTip.visibility = View.VISIBLE
                        }
                        else->{
                            viewStep1.tvPhoneErrorTip.visibility = View.GONE
                            phoneLoginVM?.sendYzm(phoneNumber)
                        }
                    }
                }
                // Does nothing until every box of the verification view is filled.
                R.id.tvVerifyCodeConfirm->{
                    if(mEnterVerifyCodeFinished){
                        phoneLoginVM?.checkYzm(phoneNumber, mEnterVerifyCode)
                    }
                }
                // The resend branch skips the time check; during the countdown onTick keeps the
                // label unclickable. It also restores the tip and number that the error observer
                // hid.
                R.id.tvCountdown->{
                    showToast("验证码已发送")
                    viewStep2.tvSendVerifyCodeTip.visibility = View.VISIBLE
                    viewStep2.tvPhoneNum.visibility = View.VISIBLE
                    viewStep2.tvCodeErrorTip.visibility = View.GONE
                    phoneLoginVM?.sendYzm(phoneNumber)
                }
            }
        })
    }

    override fun onDestroy() {
        // Cancelling and nulling the timer keeps its callbacks from touching viewStep2 after
        // destroy.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        // loadData is empty here, so init only builds the views.
        initView()
        loadData()
    }

    override fun initView() {
        toolbar.run {
            initToolbar(title = "手机号登录", onBack = {
                navController().navigateUp()
            })
        }
        // Both steps are inflated without a parent and only step 1 is attached. The parent checks
        // in observe rely on step 2 staying detached until the swap.
        viewStep1 = layoutInflater.inflate(R.layout.layout_login_phone_number_step_1, null)
        viewStep2 = layoutInflater.inflate(R.layout.layout_login_verify_code_step_2, null)
        flContentLayout.addView(viewStep1)
    }
}
