package app.data

import com.zenlemex.xcapp.base.BaseVMApp
import com.zenlemex.xcapp.module.app.AppViewModel

/**
 * @desc 非页面代码（回调、监听）取应用级 ViewModel
 */
object UserRepository {
    fun getAppViewModel(): AppViewModel =
        BaseVMApp.instance.getAppViewModelProvider().get(AppViewModel::class.java)
}
