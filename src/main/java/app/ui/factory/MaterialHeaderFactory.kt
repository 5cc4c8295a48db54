/*
 * Supplies the default header for SmartRefreshLayout: each createRefreshHeader call builds a new
 * MaterialHeader for the given context and does not use the layout argument.
 */
package app.ui.factory

import android.content.Context
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

object MaterialHeaderFactory : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(context)
    }
}
