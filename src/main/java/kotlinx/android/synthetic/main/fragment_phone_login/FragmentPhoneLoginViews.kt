/*
 * Fragment extension properties for fragment_phone_login, found by id through requireView() on
 * each read. They throw while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_phone_login

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zenlemex.xcapp.R

/**
 * 布局 fragment_phone_login 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.flContentLayout: FrameLayout get() = requireView().findViewById(R.id.flContentLayout)
