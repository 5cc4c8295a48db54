/*
 * Fragment lookups for the fragment_inspect_setting views, done by id on each read. clOffLineMap
 * is typed as plain View, so any view class fits.
 */
package kotlinx.android.synthetic.main.fragment_inspect_setting

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zenlemex.xcapp.R

/**
 * 布局 fragment_inspect_setting 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.clOffLineMap: View get() = requireView().findViewById(R.id.clOffLineMap)
