package com.zenlemex.xcapp.module.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * @desc 应用级共享事件 ViewModel（页面间共享的界面状态）
 */
class EventViewModel : ViewModel() {

    /** H5 页面是否处于首页（可显示返回按钮） */
    val showBackButton = MutableLiveData<Boolean>()
}
