/*
 * Row of six digit boxes, each limited to one character. Typing into a box moves focus to the next
 * box, and delete on an empty box clears and focuses the previous one. Every text change reports
 * the joined digits to the listener.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.zenlemex.xcapp.R

/**
 * @desc 验证码输入框：一排单字符输入格，输满一格自动跳到下一格，删除时回退；
 * 每次变化回调 (已输入内容, 是否输满)
 */
class VerificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val boxes = ArrayList<EditText>()
    private var listener: ((String, Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val size = (44 * resources.displayMetrics.density).toInt()
        val margin = (4 * resources.displayMetrics.density).toInt()
        // index is captured for each box, so its watcher and key listener know their neighbours.
        repeat(CODE_LENGTH) { index ->
            val box = EditText(context).apply {
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(1))
                setBackgroundResource(R.drawable.bg_login_input)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The last box keeps focus. notifyChanged runs for deletions too, since
                        // clearing a box also fires this watcher.
                        if (!s.isNullOrEmpty() && index < CODE_LENGTH - 1) boxes[index + 1].requestFocus()
                        notifyChanged()
                    }
                })
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && text.isEmpty() && index > 0) {
                        // Clearing the previous box fires its watcher, so the listener receives
                        // the shorter code.
                        boxes[index - 1].apply { text.clear(); requestFocus() }
                        true
                    } else false
                }
            }
            boxes.add(box)
            addView(box, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
    }

    fun setListener(listener: (String, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setEditTextBackground(@DrawableRes resId: Int) {
        boxes.forEach { it.setBackgroundResource(resId) }
    }

    private fun notifyChanged() {
        val content = boxes.joinToString("") { it.text.toString() }
        // Empty boxes add nothing, so the length reaches 6 only when all six boxes hold a digit.
        // Four filled boxes give ("1234", false).
        listener?.invoke(content, content.length == CODE_LENGTH)
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
