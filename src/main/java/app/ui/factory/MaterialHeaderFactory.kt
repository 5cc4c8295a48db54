package app.ui.factory

import android.content.Context
import com.scwang.smartrefresh.header.MaterialHeader
import g.q.a.b.b.b
import g.q.a.b.b.f_2
import g.q.a.b.b.i_2

/**
 * Each call creates a new MaterialHeader bound to the given context.
 */
object MaterialHeaderFactory : b {
    override fun a(context: Context, layout: i_2): f_2 {
        return MaterialHeader(context)
    }
}
