/*
 * Data-binding adapters for a password field: one marks the toggle icon selected, the other
 * switches the EditText between plain and masked text.
 */
package app.binding

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.BindingAdapter

/**
 * 密码切换图标绑定
 * - 按状态设置图标选中
 */
@BindingAdapter(value = ["passSrc"])
fun setPassSrc(view: ImageView, d: Boolean) {
    view.isSelected = d
}

/**
 * 密码隐显切换
 * - 同步输入框光标位置
 */
@BindingAdapter(value = ["passType"])
fun setPassType1(view: EditText, d: Boolean) {
    if (d) { //显示
        view.transformationMethod = HideReturnsTransformationMethod.getInstance()
    } else { //隐藏
        view.transformationMethod = PasswordTransformationMethod.getInstance()
    }
    // Puts the cursor after the last character so typing continues at the end after the switch.
    view.setSelection(view.text.length)
}
