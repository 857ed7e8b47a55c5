/*
 * Base activity that sends the result of its own permission request code to a pending
 * PermissionEmitter and leaves other codes to the superclass. Its disposable bag is cleared on
 * stop and disposed on destroy.
 */
package ui

import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.reactive.PermissionEmitter
import disposables.DisposableBag
import permissions.PermissionRequester

open class PermissionActivity : AppCompatActivity() {

    /**
     * A subclass sets this before requesting. While it is null, results for the request code go to
     * the superclass.
     */
    protected var permissionEmitter : PermissionEmitter? = null
    protected val permissionRequestCode = 19736
    protected val disposables = DisposableBag()

    init {
        PermissionRequester(ReactiveCallback(this))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    open fun onReady(){

    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    open fun onBackPressed(view: View) {
        onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode && permissionEmitter != null){
            // Only the first grant result is read, and an empty result array counts as a denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                permissionEmitter!!.onGranted()
            } else {
                permissionEmitter!!.onError(Throwable("Storage permission not granted"))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
