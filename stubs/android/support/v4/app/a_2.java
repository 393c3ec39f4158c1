/* Stand-in for the support library's ActivityCompat under its short name a_2, over the framework Activity. */
package android.support.v4.app;

import android.app.Activity;

public class a_2 extends android.support.v4.b.a_2 {

    /** Asks the user for the permissions; the result comes to onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Whether to explain the permission before asking again. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
