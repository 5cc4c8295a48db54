/*
 * Holds what BaseVmFragment needs to inflate a data-bound layout: the layout id and the variables
 * to set on the binding.
 */
package com.zenlemex.base_library.base

import android.util.SparseArray
import androidx.lifecycle.ViewModel

/**
 * @desc DataBinding 配置：布局、ViewModel 与绑定变量（变量 id -> 值）
 */
class DataBindingConfig(val layoutId: Int, val stateViewModel: ViewModel?) {

    val bindingParams = SparseArray<Any?>()

    /**
     * Returns this so calls can be chained. Putting the same id twice keeps the later value.
     */
    fun addBindingParam(variableId: Int, value: Any?): DataBindingConfig {
        bindingParams.put(variableId, value)
        return this
    }
}
