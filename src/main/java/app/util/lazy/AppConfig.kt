package app.util.lazy

object AppConfig {
    @JvmField
    var label: String? = null
}
