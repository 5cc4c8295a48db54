/*
 * Fragment extension properties that return the fragment_organization toolbar and list by id on
 * each read. They work only while requireView() finds the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_organization

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.xcapp.R

/**
 * 布局 fragment_organization 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.rvOrganization: RecyclerView get() = requireView().findViewById(R.id.rvOrganization)
