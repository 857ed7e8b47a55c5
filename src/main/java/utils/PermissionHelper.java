package utils;

import android.app.Activity;

public final class PermissionHelper {

	/**
	 * Requests the given permissions with request code 12345.
	 * @param activity The activity requesting the permissions.
	 * @param permissions All individual permissions needed.
	 */
	public static void requestPermissions(final Activity activity, final String[] permissions) {
		// The result arrives in onRequestPermissionsResult with code 12345, so the handler must
		// check that value.
		activity.requestPermissions(permissions, 12345);
	}
}
