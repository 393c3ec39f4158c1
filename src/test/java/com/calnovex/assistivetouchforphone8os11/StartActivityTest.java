package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.ChatHeadService;
import com.calnovex.assistivetouchforphone8os11.service.MyService;
import com.calnovex.assistivetouchforphone8os11.service.Permission_container;
import com.calnovex.assistivetouchforphone8os11.service.service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    static final String[] PERMS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        // MainActivity's app list loads on the main thread, its results come through the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing alert dialog with this title, or null. */
    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    static List<String> rows(String table, String column) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.fetchAll(table);
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        db.close();
        return list;
    }

    /** The welcome slides done, the policy agreed or not, permissions given. */
    void later(boolean agreed, boolean permissions) {
        app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putInt("showcase", 1).commit();
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("agree", agreed).commit();
        if (permissions) {
            shadowOf(app).grantPermissions(PERMS);
        }
    }

    StartActivity launch() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return a;
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    List<String> broadcasts() {
        List<String> list = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            list.add(i.getAction());
        }
        return list;
    }

    boolean serviceStarted(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The first run seeds both tables once, saves the launcher and opens the welcome slides. */
    @Test
    public void firstRunSeedsTablesAndOpensWelcome() {
        StartActivity a = launch();
        assertEquals(WellcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(Host.HOME, app.getSharedPreferences("start", Context.MODE_PRIVATE).getString("homepackage", null));
        assertEquals(Arrays.asList("Wifi", "Settings", "Bluetooth", "Brightness", "Boost", "Flashlight", "Mode", "Home", "Lock"), rows("tblcontrolls", "name"));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"), rows("tblcontrolls", "position"));
        assertEquals(Arrays.asList("none", "none", "none", "none", "back", "none", "none", "none", "none"), rows("tblfinger", "package_name"));
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8"), rows("tblfinger", "position"));
        launch();
        assertEquals(9, rows("tblcontrolls", "name").size());
        assertEquals(9, rows("tblfinger", "package_name").size());
    }

    /** Policy with info.html, Agree, device admin Yes, accessibility Yes; the permission dialog's Allow. */
    @Test
    public void laterRunAsksPolicyAdminAccessibilityAndPermissions() {
        later(false, false);
        StartActivity a = launch();
        ShadowActivity sa = shadowOf(a);
        AlertDialog policy = dialog("Privacy Policy");
        assertFalse(shadowOf(policy).isCancelable());
        WebView web = (WebView) shadowOf(policy).getView();
        assertEquals("file:///android_asset/info.html", shadowOf(web).getLastLoadedUrl());
        click(policy, AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("agree", false));
        click(dialog("BIND DEVICE ADMIN"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult admin = sa.getNextStartedActivityForResult();
        assertEquals(Lockactivator.class.getName(), admin.intent.getComponent().getClassName());
        assertEquals(2056, admin.requestCode);
        sa.receiveResult(admin.intent, Activity.RESULT_OK, null);
        idle();
        click(dialog("BIND ACCESSIBILITY SERVICE"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult access = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, access.intent.getAction());
        assertEquals(1256, access.requestCode);
        assertTrue(serviceStarted(Permission_container.class));
        click(dialog("Permission"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(sa.getLastRequestedPermission().requestedPermissions));
        assertEquals(1, sa.getLastRequestedPermission().requestCode);
    }

    /** Agreed before and permissions missing: one permission dialog, which its Allow closes. */
    @Test
    public void agreedRunAsksPermissionsOnce() {
        later(true, false);
        launch();
        click(dialog("Permission"), AlertDialog.BUTTON_POSITIVE);
        assertNull(dialog("Permission"));
    }

    /** The screen's receiver goes with it, also when the first run finishes it at once. */
    @Test
    public void destroyUnregistersTheReceiver() {
        Robolectric.buildActivity(StartActivity.class).setup().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction("SwitchOnOff"));
        }
    }

    /** Admin No goes to the accessibility question; no dialogs once agreed, granted and enabled. */
    @Test
    public void promptsFollowTheState() {
        later(false, true);
        launch();
        assertNull(dialog("Permission"));
        click(dialog("Privacy Policy"), AlertDialog.BUTTON_POSITIVE);
        click(dialog("BIND DEVICE ADMIN"), AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(dialog("BIND ACCESSIBILITY SERVICE"));
        ShadowDialog.reset();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/other.A:" + app.getPackageName() + "/" + service.class.getCanonicalName());
        StartActivity a = launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(serviceStarted(MyService.class));
        assertTrue(broadcasts().contains("ACCESSIBILITY_BACK"));
        assertNull(tour(a));
    }

    /** With overlays allowed the switch starts the toucher and the start layout stops it. */
    @Test
    public void switchAndLayoutTurnTheToucherOnAndOff() {
        later(true, true);
        ShadowSettings.setCanDrawOverlays(true);
        StartActivity a = launch();
        Switch sw = a.findViewById(R.id.switch_onoff);
        sw.performClick();
        idle();
        assertTrue(serviceStarted(ChatHeadService.class));
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("start", 0));
        a.findViewById(R.id.lyout_start).performClick();
        idle();
        assertEquals(0, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("start", 1));
        assertTrue(broadcasts().containsAll(Arrays.asList("SwitchOnOff", "stop_chat_service")));
        assertFalse(sw.isChecked());
        a.findViewById(R.id.lyout_start).performClick();
        idle();
        assertTrue(serviceStarted(ChatHeadService.class));
        assertTrue(sw.isChecked());
    }

    /** Without overlay permission: the dialog, Allow opens the settings with code 1, coming back granted starts the toucher. */
    @Test
    public void withoutOverlayPermissionTheDialogAsksFirst() {
        later(true, true);
        ShadowSettings.setCanDrawOverlays(false);
        StartActivity a = launch();
        a.findViewById(R.id.lyout_start).performClick();
        idle();
        assertFalse(serviceStarted(ChatHeadService.class));
        click(dialog("Overlay permission"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());
        assertEquals(1, overlay.requestCode);
        shadowOf(a).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(serviceStarted(ChatHeadService.class));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(serviceStarted(ChatHeadService.class));
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("start", 0));
        assertTrue(((Switch) a.findViewById(R.id.switch_onoff)).isChecked());
    }

    /** The six image buttons open their screens and the store page. */
    @Test
    public void imageButtonsOpenTheirScreens() {
        later(true, true);
        StartActivity a = launch();
        int[] ids = {R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7};
        Class<?>[] screens = {MainActivity.class, ThemesActivity.class, ToucherSize.class, Applicationiconsize.class, LayoutsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            idle();
            assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
        a.findViewById(R.id.imageView8).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    /** The menu's uninstall (admin removed first), rate, like, privacy and share. */
    @Test
    public void menuItemsStartTheirIntents() {
        later(true, true);
        StartActivity a = launch();
        ComponentName admin = new ComponentName(app, Deviceadmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        ShadowActivity sa = shadowOf(a);
        sa.clickMenuItem(R.id.action_uninstall);
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
        sa.clickMenuItem(R.id.action_uninstall);
        assertEquals(Intent.ACTION_DELETE, nextStarted().getAction());
        sa.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        sa.clickMenuItem(R.id.action_like);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        sa.clickMenuItem(R.id.action_privacy);
        assertEquals(app.getString(R.string.privacy_link), nextStarted().getDataString());
        sa.clickMenuItem(R.id.action_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    /**
     * The tour: under the policy on first use, six steps, each dimming the screen around its button
     * (drawn as the start draws), the last stores showcase and starts the toucher; never again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tourRunsOnceOnFirstUse() {
        app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putInt("showcase", 1).commit();
        shadowOf(app).grantPermissions(PERMS);
        ShadowSettings.setCanDrawOverlays(true);
        StartActivity a = launch();
        ShowcaseView tour = tour(a);
        assertNotNull(dialog("Privacy Policy"));
        app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putInt("showcase", 0).commit();
        String[] titles = {"Edit apps", "Themes", "Toucher size", "Application icon size", "Layout"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(texts(tour).contains(titles[i]));
            assertEquals(View.VISIBLE, tour.getVisibility());
            Bitmap shot = Bitmap.createBitmap(tour.getWidth(), tour.getHeight(), Bitmap.Config.ARGB_8888);
            tour.draw(new Canvas(shot));
            int dim = shot.getPixel(0, 0);
            assertTrue(Color.alpha(dim) < 255 && Color.luminance(dim) < 0.1f);
            button(tour).performClick();
            idle();
        }
        assertEquals(View.GONE, tour.getVisibility());
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("showcase", 0));
        assertTrue(serviceStarted(ChatHeadService.class));
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("start", 0));
        click(dialog("Privacy Policy"), AlertDialog.BUTTON_POSITIVE);
        assertNull(tour(launch()));
    }

    static ShowcaseView tour(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) content.getChildAt(i);
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> list = new ArrayList<>();
        if (v instanceof android.widget.TextView) {
            list.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return list;
    }

    static View button(View v) {
        if (v instanceof android.widget.Button) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
