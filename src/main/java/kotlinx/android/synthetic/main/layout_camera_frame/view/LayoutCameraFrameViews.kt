package kotlinx.android.synthetic.main.layout_camera_frame.view

import android.view.View
import android.widget.ImageView
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.customview.MediaTypeImageView

/**
 * 布局 layout_camera_frame 中的 View（代替 Kotlin Android Extensions 的合成属性）
 */
val View.ivCamera: MediaTypeImageView get() = findViewById(R.id.ivCamera)
val View.ivCameraClose: ImageView get() = findViewById(R.id.ivCameraClose)
