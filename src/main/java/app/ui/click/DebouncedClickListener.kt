package app.ui.click

import android.view.View
import app.repository.UserRepository

/**
 * 防重复点击监听：间隔内的点击被拦截
 */
class DebouncedClickListener(val delayMillis: Long, val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        // Zero means no click has been recorded, so the first click always passes. The time is
        // kept in UserRepository, so one window covers every listener. With a 500 ms delay, a
        // click 400 ms after the last is dropped.
        if (UserRepository.lastClickTime != 0L) {
            // 计算间隔时间
            val interval = currentTime - UserRepository.lastClickTime
            // 拦截
            if (interval < delayMillis) {
                return
            }
        }

        // 消费
        UserRepository.lastClickTime = currentTime
        block(v)
    }
}
