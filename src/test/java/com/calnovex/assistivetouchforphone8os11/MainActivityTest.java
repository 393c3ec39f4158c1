package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.service.Permission_container;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MainActivityTest {

    static final String[] NAMES = {"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet"};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        // the app list loads on the main thread, its results come through the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : NAMES) {
            Host.install("com.example." + name.toLowerCase(), name);
        }
        Robolectric.buildActivity(StartActivity.class).setup();
        StartActivityTest.idle();
    }

    MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartActivityTest.idle();
        return a;
    }

    static List<String> slots() {
        return StartActivityTest.rows("tblfinger", "package_name");
    }

    static List<String> grid(MainActivity a) {
        GridView grid = a.findViewById(R.id.my_recycler_view_allapps);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    static View child(MainActivity a, String name) {
        GridView grid = a.findViewById(R.id.my_recycler_view_allapps);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    static void tap(MainActivity a, String... names) {
        for (String name : names) {
            child(a, name).performClick();
            StartActivityTest.idle();
        }
    }

    /** The apps the grid marks as chosen. */
    static List<String> marked(MainActivity a) {
        List<String> list = new ArrayList<>();
        for (String name : grid(a)) {
            if (child(a, name).findViewById(R.id.selected_overlay).getVisibility() == View.VISIBLE) {
                list.add(name);
            }
        }
        return list;
    }

    static String pkg(String name) {
        return "com.example." + name.toLowerCase();
    }

    static String count(MainActivity a) {
        return ((TextView) a.findViewById(R.id.txt_count)).getText().toString();
    }

    static int slotIcon(MainActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks and removals land in tblfinger, the slots and counter follow, search filters, reopening shows the choice. */
    @Test
    public void chosenAppsLandInSlotsAndComeBack() {
        MainActivity a = open();
        assertEquals(Arrays.asList(NAMES), grid(a));
        tap(a, "Alpha", "Bravo");
        assertEquals(Arrays.asList(pkg("Alpha"), pkg("Bravo"), "none", "none", "back", "none", "none", "none", "none"), slots());
        assertEquals(Arrays.asList("Alpha", "Bravo"), marked(a));
        assertEquals("2", count(a));
        assertTrue(slotIcon(a, R.id.img_icon2) != R.drawable.ic_border);
        tap(a, "Alpha");
        assertEquals("none", slots().get(0));
        assertEquals("1", count(a));
        ((EditText) a.findViewById(R.id.edit_search)).setText("EL");
        StartActivityTest.idle();
        assertEquals(Arrays.asList("Delta", "Hotel"), grid(a));
        tap(a, "Hotel");
        assertEquals(pkg("Hotel"), slots().get(0));
        ((EditText) a.findViewById(R.id.edit_search)).setText("");
        StartActivityTest.idle();
        assertEquals(Arrays.asList("Bravo", "Hotel"), marked(a));
        a = open();
        assertEquals(Arrays.asList("Bravo", "Hotel"), marked(a));
        assertEquals("2", count(a));
        a.findViewById(R.id.img_icon2).performClick();
        StartActivityTest.idle();
        assertEquals(1, marked(a).size());
        assertTrue(slots().contains(pkg(marked(a).get(0))));
        assertEquals(7, Collections.frequency(slots(), "none"));
        assertEquals("1", count(a));
        assertEquals(R.drawable.ic_border, slotIcon(a, R.id.img_icon2));
    }

    /** At most 8 apps, each into the first free slot, never into the "back" slot. */
    @Test
    public void eightAppsFillTheFreeSlotsAroundBack() {
        MainActivity a = open();
        tap(a, "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel");
        List<String> full = Arrays.asList(pkg("Alpha"), pkg("Bravo"), pkg("Charlie"), pkg("Delta"), "back", pkg("Echo"), pkg("Foxtrot"), pkg("Golf"), pkg("Hotel"));
        assertEquals(full, slots());
        assertEquals("8", count(a));
        tap(a, "India");
        assertEquals("You can select maximum 8 application", ShadowToast.getTextOfLatestToast());
        assertEquals(full, slots());
        assertFalse(marked(a).contains("India"));
        tap(a, "Charlie", "Bravo", "India");
        assertEquals(Arrays.asList(pkg("Alpha"), pkg("India"), "none", pkg("Delta"), "back"), slots().subList(0, 5));
        assertEquals("7", count(a));
    }

    /** A slot icon removes the app it shows, also after reopening with picks out of list order. */
    @Test
    public void slotIconRemovesTheAppItShows() {
        MainActivity a = open();
        tap(a, "Charlie", "Alpha");
        a = open();
        a.findViewById(R.id.img_icon1).performClick();
        StartActivityTest.idle();
        List<String> stored = new ArrayList<>();
        for (String name : NAMES) {
            if (slots().contains(pkg(name))) {
                stored.add(name);
            }
        }
        assertEquals(marked(a), stored);
        assertEquals(1, stored.size());
    }

    /** While a search shows part of the list, the slots keep every pick and a slot unmarks its own app. */
    @Test
    public void slotsKeepAllPicksWhileSearching() {
        MainActivity a = open();
        tap(a, "Alpha", "Charlie");
        ((EditText) a.findViewById(R.id.edit_search)).setText("e");
        StartActivityTest.idle();
        a.findViewById(R.id.img_icon2).performClick();
        StartActivityTest.idle();
        assertEquals(Arrays.asList(pkg("Alpha"), "none"), slots().subList(0, 2));
        assertEquals(Collections.emptyList(), marked(a));
    }

    /** The app list grows only on the main thread, when the adapter is told. */
    @Test
    public void appsJoinTheListOnTheMainThread() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        int[] seen = {-1};
        ShadowPausedAsyncTask.overrideExecutor(Host.worker(() -> seen[0] = c.get().mAdapter_apps.getItemCount()));
        c.setup();
        StartActivityTest.idle();
        assertEquals(0, seen[0]);
        assertEquals(Arrays.asList(NAMES), grid(c.get()));
    }

    /** The prompts: permissions and overlay settings first, then the accessibility dialog over a blur. */
    @Test
    public void promptsAskPermissionsOverlayThenAccessibility() {
        MainActivity a = open();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        ShadowActivity.IntentForResult overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(1, overlay.requestCode);
        int blurBefore = ((ViewGroup) a.getWindow().getDecorView()).getChildCount();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        StartActivityTest.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(blurBefore + 1, ((ViewGroup) a.getWindow().getDecorView()).getChildCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartActivityTest.idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Permission_container.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // all granted and the service on: no prompt
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + com.calnovex.assistivetouchforphone8os11.service.service.class.getCanonicalName());
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        MainActivity b = open();
        assertNull(shadowOf(b).getLastRequestedPermission());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
