/*
 * Fragment extension properties that find each fragment_info_report view by id on every access
 * through requireView(), so they fail while the fragment has no view. Each read walks the view
 * tree again rather than returning a stored reference.
 */
package kotlinx.android.synthetic.main.fragment_info_report

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.customview.CameraFrameLayout

/**
 * 布局 fragment_info_report 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.flCamera1: CameraFrameLayout get() = requireView().findViewById(R.id.flCamera1)
val Fragment.rgXcType: RadioGroup get() = requireView().findViewById(R.id.rgXcType)
val Fragment.rbJbxc: RadioButton get() = requireView().findViewById(R.id.rbJbxc)
val Fragment.etXcAddress: EditText get() = requireView().findViewById(R.id.etXcAddress)
val Fragment.etPersons: EditText get() = requireView().findViewById(R.id.etPersons)
val Fragment.clEvidenceLayout: ConstraintLayout get() = requireView().findViewById(R.id.clEvidenceLayout)
/**
 * Flow is a ConstraintLayout helper that places the views it references by id; it is not their
 * parent.
 */
val Fragment.flowMedia: Flow get() = requireView().findViewById(R.id.flowMedia)
