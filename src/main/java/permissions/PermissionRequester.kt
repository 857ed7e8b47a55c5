package permissions

import ui.ReactiveCallback

/**
 * Asks for permissions on behalf of the callback's activity.
 */
class PermissionRequester(val callback: ReactiveCallback)
