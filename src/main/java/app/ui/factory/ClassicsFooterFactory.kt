package app.ui.factory

import android.content.Context
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import g.q.a.b.b.a
import g.q.a.b.b.e_2
import g.q.a.b.b.i_2

/**
 * Each call creates a new ClassicsFooter bound to the given context.
 */
object ClassicsFooterFactory : a {
    override fun a(context: Context, layout: i_2): e_2 {
        return ClassicsFooter(context)
    }
}
