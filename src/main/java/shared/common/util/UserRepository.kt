package shared.common.util

import android.content.Context

/**
 * @desc 自定义 View 工具：延迟初始化与 sp 换算
 */
object UserRepository {
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    fun spToPx(context: Context, sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity
}
