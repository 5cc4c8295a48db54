package app.util.lazy

/**
 * Creates the value once from the first argument passed to [get], using double-checked locking.
 */
class SafeLazyHolder<T : Any, A> (creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var value: T? = null

    fun get(arg: A): T {
        val tempValue = value
        if (tempValue != null) return tempValue

        return synchronized(this) {
            // Rechecks under the lock so only the first caller's arg creates the value; args from
            // later calls are ignored.
            value ?: creator!!.invoke(arg).also {
                value = it
            }
        }
    }
}
