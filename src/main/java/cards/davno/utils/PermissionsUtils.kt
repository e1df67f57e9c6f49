/*
 * Wraps runtime permission checks: it finds which permissions are missing, asks for them through
 * the activity, then sorts the answer into a granted or a not-granted callback.
 */
package cards.davno.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsUtils {

    /** Returns the permissions that are not granted. */
    fun checkPermissions(context: Context, vararg permissions: String): List<String> =
            permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }

    fun requestPermissions(activity: Activity, permissions: List<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }

    /** An empty result is a cancelled request, so nothing counts as granted then. */
    fun checkRequest(permissions: Array<String>, grantResults: IntArray, listener: CheckRequestListener) {
        // Each permission is paired with the result at its index, and a missing result counts as
        // denied. For example, two permissions with results [GRANTED] leave the second one denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        // When both arrays are empty, the denied list is empty, yet the call still goes to
        // permissionsNotGranted.
        if (grantResults.isNotEmpty() && denied.isEmpty()) {
            listener.permissionsGranted()
        } else {
            listener.permissionsNotGranted(denied)
        }
    }

    interface CheckRequestListener {
        fun permissionsGranted()
        fun permissionsNotGranted(permissions: List<String>)
    }
}
