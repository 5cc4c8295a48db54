package app.common.util

import android.content.Context
import androidx.appcompat.widget.Toolbar
import app.util.ext.dp2px
import app.util.ext.initToolbar

/**
 * @desc 标题栏与尺寸工具
 */
object UserRepository {
    fun initToolbar(toolbar: Toolbar, context: Context, title: String, onBack: (Toolbar) -> Unit) =
        toolbar.initToolbar(context, title, onBack = onBack)

    fun dpToPx(context: Context, dp: Float): Int = dp2px(dp)
}
