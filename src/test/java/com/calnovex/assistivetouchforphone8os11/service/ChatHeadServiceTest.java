package com.calnovex.assistivetouchforphone8os11.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnovex.assistivetouchforphone8os11.Boost;
import com.calnovex.assistivetouchforphone8os11.Host;
import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.Roundimage;
import com.calnovex.assistivetouchforphone8os11.StartActivity;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The floating toucher, and the host setup the panel tests share. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    public static final String[] CONTROLS = {"Wifi", "Settings", "Bluetooth", "Brightness", "Boost", "Flashlight", "Mode", "Home", "Lock"};
    /** The controls ArrangeControlls offers, with the icon it stores for each. */
    private static final List<String> NAMES = List.of("Home", "Recent", "Notification", "Lock", "Gps", "Wifi", "Flight", "Bluetooth",
            "Screen rotation", "Flashlight", "Mobile data", "Mode", "Volume up", "Volume down", "Brightness", "Settings", "Camera",
            "Boost", "Back", "None");
    private static final String[] ICONS = {"ic_home", "ic_recent", "ic_notification", "ic_lock", "ic_location", "ic_wifi_on",
            "ic_aeroplane", "ic_bt_on", "ic_rotate", "ic_flash_on", "ic_mobiledata", "ic_ringer_normal", "ic_vol_up", "ic_vol_down",
            "ic_auto", "ic_setting", "ic_camera", "ic_boost", "ic_back", "ic_add"};
    private static final List<ServiceController<? extends Service>> running = new ArrayList<>();

    /**
     * Overlays allowed, background tasks run in turn, tables seeded as StartActivity seeds them
     * (with these nine controls in place of the default ones, as ArrangeControlls stores them).
     */
    public static void host(String... controls) {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DataBase db = new DataBase(app());
        db.open();
        for (int i = 0; i < 9; i++) {
            ContentValues cv = new ContentValues();
            cv.put("package_name", i == 4 ? "back" : "none");
            cv.put("position", i);
            db.insert("tblfinger", cv);
            cv = new ContentValues();
            String name = (controls.length > 0 ? controls : CONTROLS)[i];
            cv.put("name", name);
            cv.put("icon_name", ICONS[NAMES.indexOf(name)]);
            cv.put("position", i + 1);
            db.insert("tblcontrolls", cv);
        }
        db.close();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the clock and draws the window each frame, stamping the frame time as a device's view root
     * does before it draws (Robolectric's draws nothing), so layout animations run.
     */
    public static void frames(View root, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    /** The overlay windows on screen. */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The newest overlay window. */
    public static View top() {
        return windows().get(windows().size() - 1);
    }


    /** Runs the service an intent starts, as Android would; stopAll ends it. */
    public static <T extends Service> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        running.add(service);
        idle(0);
        return service.get();
    }

    public static ChatHeadService startToucher() {
        return start(ChatHeadService.class, new Intent(app(), ChatHeadService.class));
    }

    public static ChatHeadService toucher() {
        return (ChatHeadService) running.get(0).get();
    }

    public static ImageView icon() {
        return toucher().iconView;
    }

    /** Taps the toucher and runs the panel it starts. */
    public static Popup_custom openPanel() {
        startToucher().iconView.performClick();
        Popup_custom panel = start(Popup_custom.class, shadowOf(app()).getNextStartedService());
        idle(500);
        return panel;
    }

    /**
     * Ends the services a test ran, newest first, as Android does: onDestroy, then the receivers
     * they left registered are dropped (Robolectric keeps them; its services share one context).
     */
    public static void stopAll() {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.remove(i).destroy();
        }
        shadowOf(app()).clearRegisteredReceivers();
    }

    public static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle(0);
    }

    public static void send(String action) {
        send(new Intent(action));
    }

    public static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        host();
    }

    @After
    public void tearDown() {
        stopAll();
    }

    @Test
    public void startActivityStartsTheToucherWithItsNotification() {
        Host.install();
        prefs("start").edit().putInt("showcase", 1).commit();
        Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.lyout_start).performClick();
        Intent intent = shadowOf(app()).getNextStartedService();
        shadowOf(app()).clearStartedServices();
        ImageView icon = start(ChatHeadService.class, intent).iconView;
        idle(1000);

        assertTrue(windows().contains(icon));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_grad15, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10246);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(ChatHeadService.class.getName(), cls(shadowOf(n.contentIntent).getSavedIntent()));
        n.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.btn_boost).performClick();
        assertEquals(Boost.class.getName(), cls(shadowOf(app()).getNextStartedActivity()));

        icon.performClick();
        idle(0);
        assertEquals(Popup_custom.class.getName(), cls(shadowOf(app()).getNextStartedService()));
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void broadcastsChangeIconSizeOpacityAndVisibility() throws Exception {
        ChatHeadService service = startToucher();
        ImageView icon = service.iconView;
        send(new Intent("change_chat_toucher").putExtra("path", "ic_grad3"));
        assertEquals(R.drawable.ic_grad3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("ic_grad3", prefs("toucherimage").getString("temp_path", ""));
        File picture = new File(app().getFilesDir(), "own.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        send(new Intent("change_chat_toucher").putExtra("path", picture.getPath()));
        assertTrue(icon.getDrawable() instanceof Roundimage);
        send(new Intent("change_chat_toucher").putExtra("path", "null"));
        assertEquals(R.drawable.ic_grad15, shadowOf(icon.getDrawable()).getCreatedFromResId());

        send(new Intent("change_chat_toucher_size").putExtra("size", 70));
        idle(1500);
        assertEquals((int) (70 * app().getResources().getDisplayMetrics().density), icon.getLayoutParams().width);
        assertEquals(70, prefs("toucherimage").getInt("size", 0));
        send(new Intent("hide_chat_toucher").putExtra("op", 90));
        assertEquals(90, icon.getImageAlpha());
        assertEquals(90, prefs("popup").getInt("op", 0));

        send("disable_chat_tocher");
        assertEquals(View.GONE, icon.getVisibility());
        send("enable_chat_tocher");
        assertEquals(View.VISIBLE, icon.getVisibility());
        send("stop_chat_service");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void longPressHidesAndDropOnTrashEnds() {
        View icon = startToucher().iconView;
        icon.performLongClick();
        idle(0);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(ChatHeadService.class.getName(), cls(shadowOf(app()).getNextStoppedService()));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10246));
        send("enable_chat_tocher");

        // A drag elsewhere moves the icon (to the nearer side); a drop on the trash (bottom centre) ends it.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) icon.getLayoutParams();
        int y = p.y;
        drag(icon, 20, -100);
        assertEquals(y - 100, p.y);
        assertEquals(0, p.x);
        assertNull(shadowOf(app()).getNextStoppedService());
        int w = app().getResources().getDisplayMetrics().widthPixels;
        int h = app().getResources().getDisplayMetrics().heightPixels;
        drag(icon, w / 2f - p.x - icon.getWidth() / 2f, h - 40 - p.y - icon.getHeight() / 2f);
        assertEquals(ChatHeadService.class.getName(), cls(shadowOf(app()).getNextStoppedService()));
        assertNotNull(shadowOf(nm).getNotification(10246));
    }

    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            float f = Math.min(i, 2) / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 10 + dx * f, 10 + dy * f, 0));
        }
    }
}
