/*
 * Fragment extension properties that resolve the fragment_contacts views by id on each read. The
 * toolbar name also appears in other layout packages, and the import decides which package's
 * property a caller gets.
 */
package kotlinx.android.synthetic.main.fragment_contacts

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlemex.xcapp.R

/**
 * 布局 fragment_contacts 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.srlContainer: SwipeRefreshLayout get() = requireView().findViewById(R.id.srlContainer)
val Fragment.rvContactList: RecyclerView get() = requireView().findViewById(R.id.rvContactList)
val Fragment.tvNoData: TextView get() = requireView().findViewById(R.id.tvNoData)
