/*
 * Holds the current login access token as a static field visible to Java; it is null until set.
 */
package app.util.lazy

object AppConfig {
    /** 当前登录的 access_token */
    @JvmField
    var token: String? = null
}
