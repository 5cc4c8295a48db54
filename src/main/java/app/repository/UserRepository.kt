package app.repository

/**
 * @desc 全局点击时间（防重复点击共用一个窗口）
 */
object UserRepository {
    @Volatile
    var lastClickTime: Long = 0L
}
