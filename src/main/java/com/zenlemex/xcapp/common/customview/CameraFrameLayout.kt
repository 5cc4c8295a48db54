/*
 * Inflates the attachment cell layout into itself and, when constructed without params, gives
 * itself a 96 dp square.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenlemex.xcapp.R

/**
 * 信息填报的一项附件（或拍摄按钮）：预览图 ivCamera（[MediaTypeImageView]）与删除按钮 ivCameraClose
 */
class CameraFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_camera_frame, this, true)
        if (layoutParams == null) {
            // At density 3.0 this is 288 px. Params passed later by addView or by inflation
            // replace it.
            val size = (96 * resources.displayMetrics.density).toInt()
            layoutParams = LayoutParams(size, size)
        }
    }
}
