/* Stand-in for the support library's FingerprintManagerCompat (a_2), over the framework FingerprintManager. */
package android.support.v4.d.a;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** True when the device has fingerprint hardware. */
    public boolean a() {
        FingerprintManager manager = Build.VERSION.SDK_INT >= 23
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        return manager != null && manager.isHardwareDetected();
    }
}
