/* Stand-in for the support library's FingerprintManagerCompat, over the framework FingerprintManager. */
package android.support.v4.hardware.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerprintManagerCompat {

    private final Context context;

    private FingerprintManagerCompat(Context context) {
        this.context = context;
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    /** True when the device has fingerprint hardware. */
    public boolean isHardwareDetected() {
        FingerprintManager manager = Build.VERSION.SDK_INT >= 23
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        return manager != null && manager.isHardwareDetected();
    }
}
