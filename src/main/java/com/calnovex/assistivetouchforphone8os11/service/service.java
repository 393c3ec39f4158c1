package com.calnovex.assistivetouchforphone8os11.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.calnovex.assistivetouchforphone8os11.fingerprint.FingerManager;

/**
 * Accessibility service that reacts when the package saved as "homepackage" comes up. On API 23+,
 * and when fingerprintManager.isHardwareDetected() is true, it runs the FingerManager steps.
 */
public class service extends AccessibilityService {
    String Pattern;
    String pref2 = "";
    String pref1 = "";
    private String event_pckg;
    String packagename = "";
    String pckgnm = "";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command opens the system Accessibility settings screen.
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The superclass receives START_FLAG_RETRY in place of flags, and the result is always START_STICKY.
        super.onStartCommand(intent, START_FLAG_RETRY, startId);
        return START_STICKY;
    }

    int accessibilityEnabled = 0;

    /**
     * Returns true only when accessibility is on globally and "package/canonical class name"
     * appears, ignoring case, in the colon-separated list of enabled services. A missing setting
     * leaves the flag at 0, which gives false.
     */
    private boolean isAccessibilitySettingsOn(Context context) {
        int accessibilityEnabled = 0;

        final String service = getPackageName() + "/" + service.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');


        if (accessibilityEnabled == 1) {
            Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Log.v("", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * Joins all text parts with no separator; an empty list gives "".
     */
    private String getEventText(AccessibilityEvent event) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence s : event.getText()) {
            sb.append(s);
        }
        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void serviceFinger(Context context) {
        Log.i("strat", "serviceFinger");
        // The context argument is replaced by the application context. The three FingerManager
        // calls run in this order on a new instance each time.
        context = getApplicationContext();

        FingerManager fingerManager = new FingerManager(context);
        fingerManager.Main();
        fingerManager.generateKey();
        fingerManager.cipher_set();

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.i("strat", "start");
        SharedPreferences start = getSharedPreferences("start", MODE_PRIVATE);
        int eventType = event.getEventType();
        switch (eventType) {
            // Only TYPE_WINDOW_STATE_CHANGED is handled; all other types do nothing. When "homepackage" is
            // unset, its default string is what gets compared.
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                Log.i("strat", "success" + start.getString("homepackage", "nill"));
                if (start.getString("homepackage", "nill").equalsIgnoreCase(event.getPackageName().toString())) {
                    Log.i("strat", "success");
                    FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(getApplicationContext());
                    // Below API 23 nothing happens, matching the API 23 target on serviceFinger.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    } else {
                        if (fingerprintManager.isHardwareDetected()) {
                            serviceFinger(getApplicationContext());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onInterrupt() {
        stopForeground(true);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Setting the info here requests every event type with generic feedback, overriding any
        // configuration declared for the service.
        info.flags = AccessibilityServiceInfo.DEFAULT;
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        this.setServiceInfo(info);
    }
}
