/*
 * View extensions for the phone-number step. Each read searches the receiver and its descendants
 * by id, so the receiver must be the inflated step layout or contain it.
 */
package kotlinx.android.synthetic.main.layout_login_phone_number_step_1.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlemex.xcapp.R

/**
 * 布局 layout_login_phone_number_step_1 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val View.tvPhoneNumNext: TextView get() = findViewById(R.id.tvPhoneNumNext)
val View.etPhoneNum: EditText get() = findViewById(R.id.etPhoneNum)
val View.tvPhoneErrorTip: TextView get() = findViewById(R.id.tvPhoneErrorTip)
