/*
 * Wraps a Dialog built by setup. The title, content and button setters look up optional views by
 * id in that dialog and apply text or click handlers at once.
 */
package com.zenlemex.xcapp.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.zenlemex.xcapp.R

/**
 * @desc 布局对话框：[setup] 后可设置标题 tvTitle、内容 tvDialogContent 与按钮 tvConfirm / tvCancel（布局中有则生效）
 */
open class ConfirmDialog {

    var dialog: Dialog? = null
        private set

    /**
     * These setters reach a view only after setup has run. Before that, the value is stored
     * without updating any view.
     */
    var titleText: String? = null
        set(value) {
            field = value
            text(R.id.tvTitle, value)
        }

    var content: String? = null
        set(value) {
            field = value
            text(R.id.tvDialogContent, value)
        }

    fun setup(context: Context, @StyleRes themeResId: Int, @LayoutRes layoutResId: Int) {
        // Calling setup again replaces the dialog reference, so later setters target the new
        // dialog.
        dialog = Dialog(context, themeResId).apply { setContentView(layoutResId) }
    }

    /** 以已加载的 View 作为对话框内容 */
    fun setup(context: Context, @StyleRes themeResId: Int, view: View) {
        dialog = Dialog(context, themeResId).apply { setContentView(view) }
    }

    fun setPositiveButton(text: String, onClick: () -> Unit) = button(R.id.tvConfirm, text, onClick)

    fun setNegativeButton(text: String, onClick: () -> Unit) = button(R.id.tvCancel, text, onClick)

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun cancel() {
        dialog?.cancel()
    }

    private fun text(id: Int, value: String?) {
        // If the layout has no view with the id, the call is skipped silently.
        dialog?.findViewById<TextView>(id)?.text = value
    }

    private fun button(id: Int, text: String, onClick: () -> Unit) {
        dialog?.findViewById<TextView>(id)?.apply {
            this.text = text
            // The click only runs onClick; dismissing the dialog is up to the caller.
            setOnClickListener { onClick() }
        }
    }
}
