/*
 * A Runnable tied to a DragController that, when run, only reads the controller's listener.
 */
package app.adapter.drag

/**
 * 读取拖拽控制器监听的任务
 */
class DeferredRunnable(
    /** 拖拽控制器 */
    val owner: DragController
) : Runnable {
    override fun run() {
        // 仅读取监听，不做其他处理
        val listener = owner.listener
    }
}
