/*
 * Runs each submitted task on the main thread by posting it to a Handler bound to the main Looper.
 */
package app.adapter.threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * 主线程执行器
 * - 封装 Handler 将任务切换到主线程
 */
class MainThreadExecutor : Executor {
    /** 主线程处理器 */
    val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
