package app.permission

/**
 * Result of a permission request, delivered through the permission fragment's LiveData.
 */
sealed class PermissionOutcome {

    object Grant : PermissionOutcome()

    class Deny(permissions: Array<String>) : PermissionOutcome()

    class Rationale(val permissions: Array<String>) : PermissionOutcome()

}
