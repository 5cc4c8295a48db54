package app.permission

/**
 * Result of a permission request, delivered through the permission fragment's LiveData.
 * Grant: all granted; Deny: some refused, may be asked again; Rationale: some refused for good
 * (only the settings page can grant them).
 */
sealed class PermissionOutcome {

    object Grant : PermissionOutcome()

    class Deny(val permissions: Array<String>) : PermissionOutcome()

    class Rationale(val permissions: Array<String>) : PermissionOutcome()

}
