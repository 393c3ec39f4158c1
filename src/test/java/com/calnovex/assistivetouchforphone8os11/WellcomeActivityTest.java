package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WellcomeActivityTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
    }

    /** The slide button showing this text. */
    static Button find(WellcomeActivity w, String text) {
        ArrayList<View> out = new ArrayList<>();
        w.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) out.get(0);
    }

    static void tap(View v) {
        v.performClick();
        StartActivityTest.idle();
    }

    static boolean shows(WellcomeActivity w, String text) {
        return StartActivityTest.texts(w.getWindow().getDecorView()).contains(text);
    }

    /** Slides 1-4, then 5 and 6 hold until granted; finishing stores showcase and brings back StartActivity's policy. */
    @Test
    public void slidesHoldUntilGrantedThenOpenStart() {
        Robolectric.buildActivity(StartActivity.class).setup();
        StartActivityTest.idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        WellcomeActivity w = Robolectric.buildActivity(WellcomeActivity.class, intent).setup().get();
        StartActivityTest.idle();
        for (int i = 0; i < 4; i++) {
            tap(find(w, "Next"));
        }
        String storage = "Allow storage and camera access for your own icons, backgrounds and the flashlight.";
        assertTrue(shows(w, storage));
        tap(find(w, "Next"));
        assertTrue(shows(w, storage));
        assertEquals("Allow permission to move further", ShadowToast.getTextOfLatestToast());
        tap(w.findViewById(R.id.btn_grant));
        ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Arrays.asList(StartActivityTest.PERMS), Arrays.asList(asked.requestedPermissions));
        assertEquals(7, asked.requestCode);
        shadowOf(app).grantPermissions(StartActivityTest.PERMS);
        tap(find(w, "Next"));
        String overlay = "Allow drawing over other apps to show the floating button.";
        assertTrue(shows(w, overlay));
        tap(find(w, "Finish"));
        assertTrue(shows(w, overlay));
        assertEquals("Grant Overlay permission to move further", ShadowToast.getTextOfLatestToast());
        tap(w.findViewById(R.id.btn_grant));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(w.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        tap(find(w, "Finish"));
        assertTrue(w.isFinishing());
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("showcase", 0));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, back).setup();
        StartActivityTest.idle();
        assertNotNull(StartActivityTest.dialog("Privacy Policy"));
    }

    /** With permissions and overlays already given there are only the four slides. */
    @Test
    public void grantedStateLeavesFourSlides() {
        shadowOf(app).grantPermissions(StartActivityTest.PERMS);
        ShadowSettings.setCanDrawOverlays(true);
        WellcomeActivity w = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        StartActivityTest.idle();
        for (int i = 0; i < 3; i++) {
            tap(find(w, "Next"));
        }
        assertTrue(shows(w, "Boost your phone and lock the screen with one tap."));
        tap(find(w, "Finish"));
        assertTrue(w.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
