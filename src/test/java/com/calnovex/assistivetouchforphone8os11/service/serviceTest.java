package com.calnovex.assistivetouchforphone8os11.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.calnovex.assistivetouchforphone8os11.Host;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.security.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import standin.AndroidKeyStore;

@RunWith(RobolectricTestRunner.class)
public class serviceTest {

    private Application app;
    private ShadowFingerprintManager finger;
    private service service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device: its key store, a secure lock screen, fingerprint hardware with one finger.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStore());
        }
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        finger = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions("android.permission.USE_FINGERPRINT");
        app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putString("homepackage", Host.HOME).commit();
        service = Robolectric.setupService(service.class);
    }

    private void choose(String... packages) {
        DataBase db = new DataBase(app);
        db.open();
        for (int i = 0; i < 9; i++) {
            ContentValues row = new ContentValues();
            row.put("package_name", i < packages.length ? packages[i] : i == 4 ? "back" : "none");
            row.put("position", "" + i);
            db.insert(DataBase.tbl_main, row);
        }
        db.close();
    }

    private static AccessibilityEvent event(int type, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        return event;
    }

    @Test
    public void homeScreenWithFingerOpensTheChosenApp() {
        Host.install("com.example.mail", "Mail");
        choose("com.example.mail");
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, Host.HOME));
        finger.authenticationSucceeds();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

    @Test
    public void uninstalledChosenAppOpensNothing() {
        choose("com.example.gone");
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, Host.HOME));
        finger.authenticationSucceeds();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void severalChosenAppsOpenThePanel() {
        choose("com.example.mail", "com.example.maps");
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, Host.HOME));
        finger.authenticationSucceeds();
        assertEquals(Popup_custom.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "disable_chat_tocher".equals(i.getAction())));
    }

    @Test
    public void otherEventsOrNoHardwareStartNoAuthentication() {
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.mail"));
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_CLICKED, Host.HOME));
        finger.setIsHardwareDetected(false);
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, Host.HOME));
        assertThrows(IllegalStateException.class, finger::authenticationSucceeds);
    }
}
