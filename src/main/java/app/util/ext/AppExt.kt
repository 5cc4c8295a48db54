/*
 * Top-level helpers for the app-wide ViewModel, toolbar setup, shared click handling, navigation,
 * toasts, permission checks and unit conversion. Where no context is passed in, they use the
 * application context.
 */
package app.util.ext

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.ui.click.DebouncedClickListener
import app.ui.toolbar.ToolbarNavListener
import com.zenlemex.xcapp.base.BaseVMApp
import com.zenlemex.xcapp.module.app.AppViewModel

/** 应用级 ViewModel（也供非页面代码：回调、监听、JS 桥） */
fun getAppViewModel(): AppViewModel =
    BaseVMApp.instance.getAppViewModelProvider().get(AppViewModel::class.java)

/** 应用级 ViewModel */
fun Fragment.obtainAppViewModel(): AppViewModel = getAppViewModel()

/**
 * 标题栏：标题、返回图标，点击返回图标执行 [onBack]；[statusBarHeight] 为沉浸式状态栏时的顶部留白
 */
fun Toolbar.initToolbar(
    context: Context = this.context,
    title: String,
    statusBarHeight: Int = 0,
    onBack: (Toolbar) -> Unit
) {
    this.title = title
    // Replaces only the top padding, which pushes the toolbar contents below a translucent status
    // bar.
    setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
    navigationIcon = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    setNavigationOnClickListener(ToolbarNavListener(this, onBack))
}

/** 多个 View 共用一个点击处理，间隔 [interval] 毫秒内的重复点击被拦截 */
fun setOnClickListener(vararg views: View?, interval: Long = 500L, clickAction: (View) -> Unit) {
    // Every given view shares this one listener instance; null views are skipped.
    val listener = DebouncedClickListener(interval, clickAction)
    views.forEach { it?.setOnClickListener(listener) }
}

fun showToast(msg: String) {
    // The application context lets this run without an Activity.
    Toast.makeText(BaseVMApp.getContext(), msg, Toast.LENGTH_SHORT).show()
}

fun NavController.navigateTo(id: Int, args: Bundle? = null) {
    navigate(id, args)
}

fun hasPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Uses the system display density rather than a context's, and rounds to the nearest pixel: 10 dp
 * at density 2.75 gives 27.5 + 0.5 = 28.
 */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Uses the font-scaled density and returns an unrounded float.
 */
fun sp2px(context: Context, sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity
