/*
 * Observable fields that drive the detail page's loading bar: whether it is visible, its maximum,
 * and its current progress.
 */
package com.zenlemex.xcapp.module.details

import androidx.databinding.ObservableField
import com.zenlemex.base_library.base.BaseViewModel

/**
 * Des 详情页（H5）：加载进度条
 */
class DetailVM : BaseViewModel() {

    /** 进度条是否显示（加载中） */
    val visible = ObservableField<Boolean>()

    val maxProgress = ObservableField<Int>()

    val progress = ObservableField<Int>()
}
