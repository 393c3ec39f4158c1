package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.app;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Debug;
import android.support.v7.widget.SwitchCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Boost, opened by the toucher notification's button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.ShadowMemory.class)
public class BoostTest {

    /** The host's process memory: 20 MB for each process asked about. */
    @Implements(ActivityManager.class)
    public static class ShadowMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = 20 * 1024;
            }
            return infos;
        }
    }

    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ChatHeadServiceTest.host();
        for (int raw : new int[]{R.raw.rocket, R.raw.blast}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Three other apps' services, after ones of this app and of the system that Boost leaves out.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        String[] packages = {app().getPackageName(), "com.android.phone", "com.example.app0", "com.example.app1", "com.example.app2"};
        for (int i = 0; i < packages.length; i++) {
            if (i > 1) {
                Host.install(packages[i], "App " + i);
            }
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(packages[i], packages[i] + ".Sync");
            info.process = packages[i];
            info.pid = 100 + i;
            services.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @After
    public void tearDown() {
        ChatHeadServiceTest.stopAll();
    }

    private static Boost fromNotification() {
        ChatHeadServiceTest.startToucher();
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10246);
        n.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.btn_boost).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(Boost.class, intent).setup().get();
    }

    private static String text(Boost boost, int id) {
        return ((TextView) boost.findViewById(id)).getText().toString();
    }

    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static void boostedMinutesAgo(int minutes) {
        ChatHeadServiceTest.prefs("pref").edit().putString("LastOptimize", minutesAgo(minutes)).commit();
    }

    @Test
    public void notificationButtonBoostsRunningApps() {
        String start = minutesAgo(0);
        Boost boost = fromNotification();
        ChatHeadServiceTest.frames(boost.getWindow().getDecorView(), 5000);
        assertEquals("3 Process Cleaned", text(boost, R.id.txt_process));
        int released = Integer.parseInt(text(boost, R.id.txt_mb).replace(" MB Released", ""));
        assertTrue(released >= 61 && released <= 69);
        assertEquals(2, players.size());
        assertEquals(R.raw.rocket, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getSourceResId());
        assertEquals(R.raw.blast, ((ShadowMediaPlayer) Shadow.extract(players.get(1))).getSourceResId());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
        }
        String saved = ChatHeadServiceTest.prefs("pref").getString("LastOptimize", "");
        assertTrue(saved.equals(start) || saved.equals(minutesAgo(0)));
    }

    @Test
    public void boostWithinTwoMinutesShowsExcellent() {
        boostedMinutesAgo(0);
        Boost boost = Robolectric.buildActivity(Boost.class).setup().get();
        idle(500);
        assertEquals("Excellent", text(boost, R.id.txt_process));
        assertEquals("Your device is already boosted.", text(boost, R.id.txt_mb));
        idle(3000);
        assertTrue(boost.isFinishing());
        assertTrue(players.isEmpty());

        boostedMinutesAgo(61);
        boost = Robolectric.buildActivity(Boost.class).setup().get();
        ChatHeadServiceTest.frames(boost.getWindow().getDecorView(), 5000);
        assertEquals("3 Process Cleaned", text(boost, R.id.txt_process));
    }

    @Test
    public void nothingToCleanShowsExcellentAndCloses() {
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<>());
        Boost boost = Robolectric.buildActivity(Boost.class).setup().get();
        ChatHeadServiceTest.frames(boost.getWindow().getDecorView(), 5000);
        assertEquals("Your device is already boosted.", text(boost, R.id.txt_mb));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void soundSwitchStoresTheChoice() {
        Boost boost = Robolectric.buildActivity(Boost.class).setup().get();
        SwitchCompat sound = boost.findViewById(R.id.compatSwitch);
        assertTrue(sound.isChecked());
        sound.setChecked(false);
        assertEquals(0, ChatHeadServiceTest.prefs("boost").getInt("sound", 1));
        ChatHeadServiceTest.frames(boost.getWindow().getDecorView(), 5000);
        assertEquals("3 Process Cleaned", text(boost, R.id.txt_process));
        assertTrue(players.isEmpty());
        sound.setChecked(true);
        assertEquals(1, ChatHeadServiceTest.prefs("boost").getInt("sound", 0));
    }
}
