package ktx.util.ext

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import app.util.ext.navigateTo

/**
 * @desc 权限、提示与导航工具
 */
object UserRepository {
    fun hasPermission(context: Context, permission: String) = app.util.ext.hasPermission(context, permission)

    fun showToast(msg: String) = app.util.ext.showToast(msg)

    fun navigateAction(navController: NavController, id: Int, args: Bundle? = null) = navController.navigateTo(id, args)
}
