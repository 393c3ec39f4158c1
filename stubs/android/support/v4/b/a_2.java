/* Stand-in for the support library's ContextCompat (a_2): the permission check. */
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
