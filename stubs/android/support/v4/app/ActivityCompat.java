/* Stand-in for the support library's ActivityCompat: the long names of a_2's members. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat extends a_2 {

    public static int checkSelfPermission(Context context, String permission) {
        return a(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        a(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return a(activity, permission);
    }
}
