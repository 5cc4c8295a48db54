package app.util.lazy

object AppConfig {
    @JvmField
    var label: String? = null

    /** 同 [label]：当前登录的 access_token */
    var token: String?
        get() = label
        set(value) {
            label = value
        }
}
