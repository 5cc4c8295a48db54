/*
 * Application that keeps one ViewModelStore for the whole process and builds its provider lazily
 * on first request. In onCreate it publishes itself as instance and sets the default refresh
 * header and footer creators.
 */
package com.zenlemex.xcapp.base

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.factory.ClassicsFooterFactory
import app.ui.factory.MaterialHeaderFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @desc Application：全局 Context 与应用级 ViewModel
 */
class BaseVMApp : Application(), ViewModelStoreOwner {

    private val appViewModelStore = ViewModelStore()

    /**
     * AndroidViewModelFactory lets view models that take the Application be created from this
     * provider.
     */
    private val provider by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
    }

    override fun getViewModelStore(): ViewModelStore = appViewModelStore

    fun getAppViewModelProvider(): ViewModelProvider = provider

    override fun onCreate() {
        super.onCreate()
        instance = this
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(MaterialHeaderFactory)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(ClassicsFooterFactory)
    }

    companion object {
        /**
         * Set in onCreate. Reading it before then throws, because it is lateinit.
         */
        lateinit var instance: BaseVMApp
            private set

        @JvmStatic
        fun getContext(): Application = instance
    }
}
