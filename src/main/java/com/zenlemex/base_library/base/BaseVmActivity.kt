/*
 * Activity base that sets getLayoutId as the content view and only then calls init, so init can
 * already look up views.
 */
package com.zenlemex.base_library.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * @desc Activity 基类：设置布局后调用 [init]
 */
abstract class BaseVmActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        init(savedInstanceState)
    }
}
