package app.reactive

/**
 * Receives the answer to a permission request.
 */
interface PermissionEmitter {
    fun onGranted()
    fun onError(error: Throwable)
}
