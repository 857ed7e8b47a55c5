package ui

/**
 * The permission callback of a PermissionActivity.
 */
class ReactiveCallback(val activity: PermissionActivity)
