package app.ui.click

import android.view.View

/**
 * 防重复点击监听：间隔内的点击被拦截
 */
class DebouncedClickListener(val delayMillis: Long, val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        // Zero means no click has been recorded, so the first click always passes. The time is
        // kept in ClickGuard, so one window covers every listener.
        if (ClickGuard.lastClickTime != 0L) {
            // 计算间隔时间
            val interval = currentTime - ClickGuard.lastClickTime
            // 拦截
            if (interval < delayMillis) {
                return
            }
        }

        // 消费
        ClickGuard.lastClickTime = currentTime
        block(v)
    }
}
