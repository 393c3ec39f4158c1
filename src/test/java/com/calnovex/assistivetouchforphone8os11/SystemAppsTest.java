package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.AppsTest.icon;
import static com.calnovex.assistivetouchforphone8os11.AppsTest.label;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.app;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.cls;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest;
import com.calnovex.assistivetouchforphone8os11.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The panel's System page, the nine controls of tblcontrolls. */
@RunWith(RobolectricTestRunner.class)
public class SystemAppsTest {

    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    private final Context cx = app();
    private GridView grid;

    @Before
    public void setUp() {
        set(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        set(Settings.System.SCREEN_BRIGHTNESS, 200);
    }

    @After
    public void tearDown() {
        ChatHeadServiceTest.stopAll();
    }

    /** Opens the panel on its System page with these nine controls. */
    private void page(String... controls) {
        ChatHeadServiceTest.host(controls);
        open();
    }

    private void open() {
        ChatHeadServiceTest.openPanel();
        ((ViewPager) ChatHeadServiceTest.top().findViewById(R.id.viewpager)).setCurrentItem(1);
        grid = ChatHeadServiceTest.top().findViewById(R.id.grid_system);
        shadowOf(app()).clearBroadcastIntents();
    }

    /** Taps a control; true when that closed the panel (which is then opened afresh). */
    private boolean tap(int position) {
        View panel = ChatHeadServiceTest.top();
        grid.getChildAt(position).performClick();
        idle(300);
        boolean closed = !ChatHeadServiceTest.windows().contains(panel);
        if (closed) {
            ChatHeadServiceTest.stopAll();
            open();
        }
        return closed;
    }

    /** Redraws the page from the device state, as reopening the panel would. */
    private void reload() {
        grid.invalidateViews();
        idle(20);
    }

    private void set(String key, int value) {
        Settings.System.putInt(cx.getContentResolver(), key, value);
    }

    private int get(String key) {
        return Settings.System.getInt(cx.getContentResolver(), key, -1);
    }

    private static String started() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i.getComponent() != null ? cls(i) : i.getAction();
    }

    @Test
    public void stateControlsShowAndToggleTheirState() {
        WifiManager wifi = (WifiManager) cx.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(cx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        set(Settings.System.ACCELEROMETER_ROTATION, 1);
        shadowOf((LocationManager) cx.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowSettings.setAirplaneMode(true);
        TelephonyManager phone = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        shadowOf(phone).setDataEnabled(true);
        page("Wifi", "Bluetooth", "Brightness", "Flashlight", "Mode", "Screen rotation", "Gps", "Flight", "Mobile data");
        String[] shown = {"Wifi on", "Bluetooth off", "High", "Flashlight off", "Normal", "Auto-rotate", "Gps off", "Flight on", "Mobile data on"};
        int[] icons = {R.drawable.ic_wifi_on, R.drawable.ic_bt_off, R.drawable.ic_brightness_high_white_48dp, R.drawable.ic_flash_off,
                R.drawable.ic_ringer_normal, R.drawable.ic_rotate, R.drawable.ic_location_off, R.drawable.ic_aeroplane, R.drawable.ic_mobiledata};
        for (int i = 0; i < 9; i++) {
            assertEquals(shown[i], label(grid, i));
            assertEquals(icons[i], icon(grid, i));
        }

        String[] toggled = {"Wifi off", "Bluetooth on", "Auto", "Flashlight on", "Vibrate", "Portrait"};
        for (int i = 0; i < 6; i++) {
            assertFalse(tap(i));
            assertEquals(toggled[i], label(grid, i));
        }
        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, get(Settings.System.SCREEN_BRIGHTNESS_MODE));
        Camera torch = System_apps.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
        assertTrue(shadowOf(torch).isPreviewing());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(0, get(Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(tap(3));
        assertEquals("Flashlight off", label(grid, 3));
        assertTrue(shadowOf(torch).isReleased());
        // Left on when the process died: the stored flag says on but no Camera is held.
        ChatHeadServiceTest.prefs("popup").edit().putBoolean("isLighOn", true).commit();
        assertFalse(tap(3));
        assertEquals("Flashlight off", label(grid, 3));

        String[] opens = {Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                "com.android.settings.Settings$DataUsageSummaryActivity"};
        for (int i = 6; i < 9; i++) {
            assertTrue(tap(i));
            assertEquals(opens[i - 6], started());
        }
    }

    @Test
    public void actionControlsActAndMostCloseThePanel() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(cx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        page("Volume up", "Volume down", "Settings", "Home", "Boost", "Camera", "Notification", "Recent", "None");
        assertEquals("Settings", label(grid, 2));
        assertEquals(R.drawable.ic_setting, icon(grid, 2));
        assertEquals("", label(grid, 8));
        assertFalse(tap(0));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(tap(1));
        assertFalse(tap(1));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        String[] opens = {Settings.ACTION_SETTINGS, Intent.ACTION_MAIN, Boost.class.getName(), "com.example.camera.Shoot"};
        for (int i = 2; i < 6; i++) {
            assertTrue(tap(i));
            assertTrue((shadowOf(app()).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(opens[i - 2], started());
        }
        assertTrue(tap(6));
        assertTrue(tap(7));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(tap(8));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void brightnessCyclesAndShowsItsBand() {
        page("Brightness", "Wifi", "Settings", "Bluetooth", "Boost", "Flashlight", "Mode", "Home", "Lock");
        int[] bands = {70, 71, 119, 120};
        String[] named = {"Low", "Medium", "Medium", "High"};
        for (int i = 0; i < bands.length; i++) {
            set(Settings.System.SCREEN_BRIGHTNESS, bands[i]);
            reload();
            assertEquals(named[i], label(grid, 0));
        }
        set(Settings.System.SCREEN_BRIGHTNESS, 90);
        reload();
        String[] cycle = {"High", "Auto", "Low", "Medium"};
        int[] levels = {255, 255, 10, 110};
        for (int i = 0; i < cycle.length; i++) {
            assertFalse(tap(0));
            assertEquals(cycle[i], label(grid, 0));
            assertEquals(levels[i], get(Settings.System.SCREEN_BRIGHTNESS));
            reload();
            assertEquals(cycle[i], label(grid, 0));
        }

        // Without the write-settings grant it asks for it instead.
        int op = ReflectionHelpers.getStaticField(AppOpsManager.class, "OP_WRITE_SETTINGS");
        shadowOf(cx.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), cx.getPackageName(), AppOpsManager.MODE_ERRORED);
        grid.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        assertEquals(110, get(Settings.System.SCREEN_BRIGHTNESS));
        View panel = ChatHeadServiceTest.top();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started());
        assertFalse(ChatHeadServiceTest.windows().contains(panel));
    }

    @Test
    public void ringerCyclesNormalVibrateMute() {
        page("Mode", "Wifi", "Settings", "Bluetooth", "Boost", "Flashlight", "Brightness", "Home", "Lock");
        String[] cycle = {"Vibrate", "Mute", "Normal"};
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.ic_ringer_vibrate, R.drawable.ic_ringer_mute, R.drawable.ic_ringer_normal};
        for (int i = 0; i < 3; i++) {
            assertFalse(tap(0));
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(cycle[i], label(grid, 0));
            assertEquals(icons[i], icon(grid, 0));
            reload();
            assertEquals(cycle[i], label(grid, 0));
        }
    }

    @Test
    public void lockAndBackNeedAdminAndAccessibility() {
        page("Lock", "Back", "Settings", "Bluetooth", "Boost", "Flashlight", "Brightness", "Home", "Mode");
        KeyguardManager keyguard = (KeyguardManager) cx.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(tap(0));
        assertEquals(Lockactivator.class.getName(), started());
        assertFalse(keyguard.isDeviceLocked());
        shadowOf((DevicePolicyManager) cx.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(cx, Deviceadmin.class));
        assertTrue(tap(0));
        assertTrue(keyguard.isDeviceLocked());
        assertNull(shadowOf(app()).getNextStartedActivity());

        assertTrue(tap(1));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started());
        Settings.Secure.putInt(cx.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(cx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                cx.getPackageName() + "/" + MyService.class.getName());
        assertFalse(tap(1));
        assertEquals(MyService.class.getName(), cls(shadowOf(app()).getNextStartedService()));
        assertEquals("broadcast_back", shadowOf(app()).getBroadcastIntents().get(0).getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
