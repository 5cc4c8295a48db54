package app.adapter.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 加载更多基类
 * - 外部自定义加载更多视图
 */
abstract class LoadMoreView {
    /**
     * 创建加载更多视图
     * - 输入加载视图需要的父容器
     * - 输出加载视图实例
     */
    abstract fun createView(parent: ViewGroup): View

    /**
     * 绑定加载更多状态
     * - 输入 ViewHolder 与加载状态
     */
    abstract fun convert(holder: BaseViewHolder, status: LoadMoreStatus)
}
