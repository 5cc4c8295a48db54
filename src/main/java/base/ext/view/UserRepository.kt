package base.ext.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.ui.AppBarConfiguration
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import app.util.ext.showToast

/**
 * @desc 页面 View 工具：点击、提示、标题栏
 */
object UserRepository {
    fun setOnClickListeners(views: Array<View>, clickAction: (View) -> Unit) =
        setOnClickListener(*views, clickAction = clickAction)

    fun toast(msg: String) = showToast(msg)

    fun initToolbar(toolbar: Toolbar, configuration: AppBarConfiguration, title: String, clickAction: () -> Unit) =
        toolbar.initToolbar(title = title) { clickAction() }
}
