/*
 * Extension properties on any Fragment that find each fragment_constant view by id on every read,
 * with nothing cached. requireView() throws IllegalStateException while the fragment has no view,
 * so read them only between onCreateView and onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_constant

import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zenlemex.xcapp.R

/**
 * 布局 fragment_constant 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.tvConstantConfirm: TextView get() = requireView().findViewById(R.id.tvConstantConfirm)
val Fragment.tvConstantRecover: TextView get() = requireView().findViewById(R.id.tvConstantRecover)
val Fragment.etBaseAddress: EditText get() = requireView().findViewById(R.id.etBaseAddress)
val Fragment.etLoginAddress: EditText get() = requireView().findViewById(R.id.etLoginAddress)
val Fragment.etHomeAddress: EditText get() = requireView().findViewById(R.id.etHomeAddress)
val Fragment.etPlatformAddress: EditText get() = requireView().findViewById(R.id.etPlatformAddress)
val Fragment.etFileAddress: EditText get() = requireView().findViewById(R.id.etFileAddress)
val Fragment.etWebAddress: EditText get() = requireView().findViewById(R.id.etWebAddress)
/**
 * Typed as the platform Switch, so the view at this id must be that class or a subclass for the
 * cast to hold.
 */
val Fragment.switchWeb: Switch get() = requireView().findViewById(R.id.switchWeb)
