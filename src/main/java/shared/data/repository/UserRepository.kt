package shared.data.repository

import com.zenlemex.xcapp.module.app.AppViewModel

/**
 * @desc 非页面代码（JS 桥）取应用级 ViewModel
 */
object UserRepository {
    fun getInstance(): AppViewModel = app.data.UserRepository.getAppViewModel()
}
