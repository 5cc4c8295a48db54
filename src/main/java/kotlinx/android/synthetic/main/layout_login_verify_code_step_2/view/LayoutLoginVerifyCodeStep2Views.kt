/*
 * View extensions for the verification-code step layout, each searching the receiver and its
 * descendants by id on every read. If the id is absent, findViewById returns null and the non-null
 * property type makes the read fail.
 */
package kotlinx.android.synthetic.main.layout_login_verify_code_step_2.view

import android.view.View
import android.widget.TextView
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.customview.VerificationView

/**
 * 布局 layout_login_verify_code_step_2 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val View.tvVerifyCodeConfirm: TextView get() = findViewById(R.id.tvVerifyCodeConfirm)
val View.tvCountdown: TextView get() = findViewById(R.id.tvCountdown)
val View.tvSendVerifyCodeTip: TextView get() = findViewById(R.id.tvSendVerifyCodeTip)
val View.tvPhoneNum: TextView get() = findViewById(R.id.tvPhoneNum)
val View.tvCodeErrorTip: TextView get() = findViewById(R.id.tvCodeErrorTip)
val View.verificationView: VerificationView get() = findViewById(R.id.verificationView)
