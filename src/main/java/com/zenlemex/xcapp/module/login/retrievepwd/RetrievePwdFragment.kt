/*
 * Runs a three-step password recovery screen: phone entry, then verification code, then new
 * password. Each step is a separately inflated view swapped in and out of one FrameLayout. Clicks
 * validate input locally and call the shared RetrievePwdVM, and only its LiveData results in
 * observe() advance to the next step. The step whose view currently has a parent decides where
 * errors appear. A 60-second CountDownTimer, started on each successful send, locks the resend
 * label in step 2 and is cancelled on reaching step 3 or on destroy.
 */
package com.zenlemex.xcapp.module.login.retrievepwd

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.customview.VerificationView
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import app.session.UserSession
import java.util.regex.Pattern

class RetrievePwdFragment : BaseFragment() {

    /**
     * Null until initViewModel runs; every use goes through ?., so calls made before then are
     * silently skipped.
     */
    private var retrievePwdVM: RetrievePwdVM? = null

    private lateinit var viewStep1: View
    private lateinit var viewStep2: View
    private lateinit var viewStep3: View

    /**
     * Written by the VerificationView listener set in StepChangeObserver; the step 2 confirm
     * button does nothing while this is false.
     */
    private var mEnterVerifyCodeFinished: Boolean = false
    /**
     * Assigned only by the step 1 next button; the resend button and StepChangeObserver read it
     * later and rely on step 1 having been submitted first.
     */
    private lateinit var phoneNumber: String
    /**
     * Holds the last complete code; it stays empty until the VerificationView reports completion.
     */
    private var mEnterVerifyCode: String = ""
    /**
     * Runs 60,000 ms in 1,000 ms ticks. Its callbacks touch viewStep2, which is safe because it
     * starts only after initView has inflated the steps. jumpToStep3 and onDestroy cancel it and
     * set it to null.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60 * 1000L, 1000L) {

        // Makes the label clickable again and restores its plain text so the user can ask for
        // another code.
        override fun onFinish() {
            this@RetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvCountdown).apply {
                isClickable = true
            }
            this@RetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvCountdown).apply {
                text = "重新发送"
            }
        }

        // Each tick blocks clicks and shows the whole seconds left; integer division floors, so
        // 42,700 ms shows 42.
        override fun onTick(millisUntilFinished: Long) {
            this@RetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvCountdown).apply {
                isClickable = false
            }
            this@RetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvCountdown).apply {
                text = String.format(
                    "重新发送（%ds）",
                    millisUntilFinished / 1000
                )
            }
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_retrieve_password
    }

    /**
     * Passes whatever retrievePwdVM holds at call time, so the binding gets null unless
     * initViewModel has already run.
     */
    override fun getDataBindingConfig(): DataBindingConfig? {
        return DataBindingConfig(R.layout.fragment_retrieve_password, retrievePwdVM)
            .apply { addBindingParam(BR.vm, retrievePwdVM) }
    }

    /**
     * Obtained from getActivityViewModel rather than created per fragment.
     */
    override fun initViewModel() {
        retrievePwdVM = getActivityViewModel(RetrievePwdVM::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        loadData()
    }

    override fun observe() {
        // The step currently shown is the one whose view has a parent.
        retrievePwdVM?.errorLiveData?.observe(this, { error ->
            when {
                // On step 1 the error message replaces the phone tip text.
                viewStep1.parent != null -> {
                    viewStep1.findViewById<TextView>(R.id.tvPhoneErrorTip)
                        .apply {
                            text = error.errorMessage
                    }
                    viewStep1.findViewById<TextView>(R.id.tvPhoneErrorTip)
                        .apply {
                            visibility = View.VISIBLE
                    }
                }
                // On step 2 the sent-code hint and number are hidden, the code error tip is shown,
                // and the input boxes get the error background. Neither branch covers step 3, so
                // errors there are not shown by this observer.
                viewStep2.parent != null -> {
                    viewStep2.findViewById<TextView>(R.id.tvSendVerifyCodeTip)
                        .apply {
                            visibility = View.GONE
                    }
                    viewStep2.findViewById<TextView>(R.id.tvPhoneNum)
                        .apply {
                            visibility = View.GONE
                    }
                    viewStep2.findViewById<TextView>(R.id.tvCodeErrorTip)
                        .apply {
                            visibility = View.VISIBLE
                    }
                    viewStep2.findViewById<VerificationView>(R.id.verificationView).setEditTextBackground(
                        R.drawable.bg_verification_error)
                }
            }
        })

        // Kind 0 handles a successful code send: it records the time, starts the timer and moves
        // to step 2.
        retrievePwdVM?.sendCodeResult?.observe(this, StepChangeObserver(this, 0))

        // Any emitted value moves to step 3; the value stays in the view model and its id is read
        // again when the new password is submitted.
        retrievePwdVM?.checkCodeResult?.observe(this, {
            jumpToStep3(this)
        })

        retrievePwdVM?.updatePwdResult?.observe(this, StepChangeObserver(this, 1))
    }

    /**
     * One listener serves buttons from all three steps; the detached step views still exist, so
     * their buttons can be bound up front.
     */
    override fun onClick() {
        val array : Array<View> = arrayOf(viewStep1.findViewById<TextView>(R.id.tvPhoneNumNext),
                            viewStep2.findViewById<TextView>(R.id.tvVerifyCodeConfirm),
                            viewStep2.findViewById<TextView>(R.id.tvCountdown),
                            viewStep3.findViewById<TextView>(R.id.tvNewPwdConfirm))
        setOnClickListener(*array) {
            when (it.id) {
                R.id.tvPhoneNumNext -> {
                    // Kept in a field so resend, code checking and the step 2 label reuse this
                    // exact number.
                    phoneNumber = viewStep1.findViewById<EditText>(R.id.etPhoneNum).text.toString()
                    var errorText: String? = null
                    // The first matching rule wins: empty, then not 11 characters or failing the
                    // pattern, then less than 60 s since the last successful send. For example, a
                    // send recorded at t followed by a click at t+30,000 gives 30,000 < 60000, so
                    // the too-often message is shown.
                    when {
                        phoneNumber.isEmpty() -> errorText =
                            resources.getString(R.string.tip_phone_num_empty)
                        phoneNumber.length != 11 ||
                                !Pattern.compile("^((13[0-9])|(14[5-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8,9])|)\\d{8}$")
                                    .matcher(phoneNumber).matches() ->
                            errorText = resources.getString(R.string.tip_phone_num_invalid)
                        // Test verification code request interval
                        System.currentTimeMillis() - UserSession.getSendYzmTime() < 60000 ->
                            errorText = resources.getString(R.string.tip_send_verify_code_too_often)
                        else -> {
                            viewStep1.findViewById<TextView>(R.id.tvPhoneErrorTip)
                                .apply {
                                visibility = View.GONE
                            }
                            // Only sends the request; the view swaps to step 2 when sendCodeResult
                            // posts.
                            retrievePwdVM?.requestVerifyCode(phoneNumber)
                        }
                    }
                    if (errorText != null) {
                        viewStep1.findViewById<TextView>(R.id.tvPhoneErrorTip)
                            .apply {
                            text = errorText
                        }
                        viewStep1.findViewById<TextView>(R.id.tvPhoneErrorTip)
                            .apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
                // Reachable only after onFinish makes the label clickable. It restores the step 2
                // tips to the sent state before requesting again, and it relies on the timer
                // rather than the 60 s session check.
                R.id.tvCountdown -> {
                    showToast("验证码已发送")
                    viewStep2.findViewById<TextView>(R.id.tvSendVerifyCodeTip)
                        .apply {
                        visibility = View.VISIBLE
                    }
                    viewStep2.findViewById<TextView>(R.id.tvPhoneNum)
                        .apply {
                        visibility = View.VISIBLE
                    }
                    viewStep2.findViewById<TextView>(R.id.tvCodeErrorTip)
                        .apply {
                        visibility = View.GONE
                    }
                    retrievePwdVM?.requestVerifyCode(phoneNumber)
                }
                R.id.tvVerifyCodeConfirm -> {
                    // Until the listener reports a complete code, tapping confirm sends nothing.
                    if (mEnterVerifyCodeFinished) {
                        retrievePwdVM?.checkVerifyCode(phoneNumber, mEnterVerifyCode)
                    }
                }
                R.id.tvNewPwdConfirm -> {
                    val newPassword = viewStep3.findViewById<EditText>(R.id.etNewPwd).text.toString()
                    val newPasswordEnsure =
                        viewStep3.findViewById<EditText>(R.id.etNewPwdEnsure).text.toString()

                    var isValid: Boolean = true
                    var tipMsg: String = ""

                    // Rules run in order and the first failure sets the message. For example,
                    // "abc12" in both fields fails the 6–12 length rule before the match check is
                    // reached.
                    when {
                        newPassword == "" || newPasswordEnsure == "" -> {
                            tipMsg = resources.getString(R.string.tip_pwd_empty)
                            isValid = false
                        }
                        newPassword.length < 6
                                || newPassword.length > 12 ||
                                newPasswordEnsure.length < 6
                                || newPasswordEnsure.length > 12 -> {
                            tipMsg = resources.getString(R.string.tip_pwd_length_invalid)
                            isValid = false
                        }
                        newPassword != newPasswordEnsure -> {
                            tipMsg = resources.getString(R.string.tip_pwd_not_consistent)
                            isValid = false
                        }
                    }

                    if (!isValid) {
                        viewStep3.findViewById<TextView>(R.id.tvErrorTip)
                            .apply {
                            text = tipMsg
                        }
                        viewStep3.findViewById<TextView>(R.id.tvErrorTip)
                            .apply {
                            visibility = View.VISIBLE
                        }
                    } else {

                        viewStep3.findViewById<TextView>(R.id.tvErrorTip)
                            .apply {
                            visibility = View.GONE
                        }

                        // The id comes from the checkCodeResult value that opened step 3; if that
                        // value or its id is null, no request is made and no message is shown.
                        retrievePwdVM?.let {
                            it.checkCodeResult.value?.let { bean ->
                                bean.id?.let { id ->

                                    it.updatePwd(
                                        id,
                                        newPassword
                                    )  /*update password interface*/
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Shared by two LiveData sources: kind 0 handles a sent code and kind 1 handles an updated
     * password. As a nested class it can reach the fragment's private fields through the reference
     * it holds.
     */
    private class StepChangeObserver<T>(
        private val mRetrievePwdFragment: RetrievePwdFragment,
        private val kind: Int
    ) : Observer<T> {
        override fun onChanged(it: T) {
            when (kind) {
                0 -> {
                    // Records the time that the 60 s check in step 1 measures against, so only
                    // successful sends count.
                    UserSession.saveSendYzmTime()  /*Set countdown starting time*/
                    mRetrievePwdFragment.countDownTimer?.start()

                    // True only on the first successful send. A resend while step 2 is showing
                    // just restarts the timer and updates the saved time.
                    if (mRetrievePwdFragment.viewStep2.parent == null) {

                        mRetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvPhoneNum)
                            .text = mRetrievePwdFragment.phoneNumber

                        // The listener stores completeness on every change and clears the code
                        // error tip as soon as the input becomes incomplete again.
                        mRetrievePwdFragment.viewStep2.findViewById<VerificationView>(R.id.verificationView)
                            .setListener { text, isComplete ->        /*输入验证码监听*/
                                mRetrievePwdFragment.mEnterVerifyCodeFinished = isComplete
                                if (isComplete) {
                                    mRetrievePwdFragment.mEnterVerifyCode = text
                                } else {
                                    mRetrievePwdFragment.viewStep2.findViewById<TextView>(R.id.tvCodeErrorTip)
                                        .apply {
                                            visibility = View.GONE
                                        }
                                }
                            }
                        // Step 1 is removed before step 2 is added, so the parent checks in
                        // observe see only step 2 attached.
                        mRetrievePwdFragment.requireView().findViewById<FrameLayout>(R.id.flContentLayout)
                            .apply {
                                removeView(mRetrievePwdFragment.viewStep1)
                            }
                        mRetrievePwdFragment.requireView().findViewById<FrameLayout>(R.id.flContentLayout)
                            .apply {
                                addView(mRetrievePwdFragment.viewStep2)
                            }
                    }

                }
                1 -> {
                    showToast("密码修改成功")
                    // After the password change succeeds, the screen is left through the
                    // navigation controller.
                    mRetrievePwdFragment.nav().navigateUp()
                }
            }
        }
    }

    /**
     * Step 2 is detached but kept. The timer is cancelled and set to null, so a later kind 0
     * event's countDownTimer?.start() does nothing.
     */
    private fun jumpToStep3(mRetrievePwdFragment: RetrievePwdFragment) {
        mRetrievePwdFragment.requireView().findViewById<FrameLayout>(R.id.flContentLayout)
            .apply {
            removeView(mRetrievePwdFragment.viewStep2)
        }
        mRetrievePwdFragment.requireView().findViewById<FrameLayout>(R.id.flContentLayout)
            .apply {
            addView(mRetrievePwdFragment.viewStep3)
        }
        if (mRetrievePwdFragment.countDownTimer != null) {
            mRetrievePwdFragment.countDownTimer!!.cancel()
            mRetrievePwdFragment.countDownTimer = null
        }
    }

    override fun loadData() {

    }

    override fun initView() {
        // The toolbar's back action navigates up, the same as finishing the flow.
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar)
            .apply {
            initToolbar(
                hostActivity(),
                "找回密码") { nav().navigateUp() }
        }

        // Each step is inflated once with no parent and kept, so its input survives the swaps.
        viewStep1 = layoutInflater.inflate(R.layout.fragment_input_phone_number_step_1, null)
        viewStep2 = layoutInflater.inflate(R.layout.fragment_input_verify_code_step_2, null)
        viewStep3 = layoutInflater.inflate(R.layout.layout_retrieve_password_step_3, null)
        // Only step 1 is attached at first, so error routing in observe starts on the phone step.
        requireView().findViewById<FrameLayout>(R.id.flContentLayout).apply {
            addView(viewStep1)
        }
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks, so the timer no longer writes to step 2 after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
