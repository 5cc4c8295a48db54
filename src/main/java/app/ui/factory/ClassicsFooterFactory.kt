/*
 * Supplies the default footer for SmartRefreshLayout: each createRefreshFooter call builds a new
 * ClassicsFooter for the given context and does not use the layout argument.
 */
package app.ui.factory

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

object ClassicsFooterFactory : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context)
    }
}
