/*
 * Gives each derived ViewModel an errorLiveData that receives ApiException values, such as those
 * BaseRepository reports.
 */
package com.zenlemex.base_library.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlemex.base_library.http.ApiException

/**
 * @desc ViewModel 基类：仓库请求失败的 [ApiException] 发到 [errorLiveData]
 */
open class BaseViewModel : ViewModel() {
    val errorLiveData = MutableLiveData<ApiException>()
}
