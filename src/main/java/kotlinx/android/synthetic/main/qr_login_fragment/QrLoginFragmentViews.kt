/*
 * Fragment extension properties for the qr_login_fragment toolbar and its two text views, looked
 * up by id through requireView() on each read. They work only while the fragment's view exists.
 */
package kotlinx.android.synthetic.main.qr_login_fragment

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zenlemex.xcapp.R

/**
 * 布局 qr_login_fragment 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.tvCancelQrLogin: TextView get() = requireView().findViewById(R.id.tvCancelQrLogin)
val Fragment.tvQrLogin: TextView get() = requireView().findViewById(R.id.tvQrLogin)
