package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.app;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.cls;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.idle;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.openPanel;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.Apppicker;
import com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel's Apps page, the nine slots of tblfinger. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    private View panel;
    private GridView grid;

    /** Puts a package into a slot of tblfinger. */
    public static void slot(int position, String pkg) {
        ContentValues cv = new ContentValues();
        cv.put("package_name", pkg);
        DataBase db = new DataBase(app());
        db.open();
        db.update("tblfinger", cv, "position = '" + position + "'");
        db.close();
    }

    public static String slot(int position) {
        DataBase db = new DataBase(app());
        db.open();
        Cursor c = db.fetch("tblfinger", "position = '" + position + "'");
        c.moveToFirst();
        String pkg = c.getString(c.getColumnIndex("package_name"));
        c.close();
        db.close();
        return pkg;
    }

    public static String label(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_name)).getText().toString();
    }

    public static int icon(GridView grid, int position) {
        return shadowOf(((ImageView) grid.getChildAt(position).findViewById(R.id.img_doemon)).getDrawable()).getCreatedFromResId();
    }

    public static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(0);
    }

    @Before
    public void setUp() {
        ChatHeadServiceTest.host();
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        slot(0, "com.example.mail");
        slot(7, "com.example.maps");
        openPanel();
        panel = ChatHeadServiceTest.top();
        grid = panel.findViewById(R.id.grid_apps);
    }

    @After
    public void tearDown() {
        ChatHeadServiceTest.stopAll();
    }

    @Test
    public void tappingAChosenAppLaunchesItAndClosesThePanel() {
        tap(grid, 0);
        assertEquals("com.example.mail", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        idle(300);
        assertFalse(windows().contains(panel));
        // The closed panel's page no longer rebuilds on a refresh.
        Object adapter = grid.getAdapter();
        ChatHeadServiceTest.send("refresh_application");
        assertSame(adapter, grid.getAdapter());
    }

    @Test
    public void nineSlotsWithThisAppInTheMiddle() {
        assertEquals(9, grid.getChildCount());
        assertEquals("Mail", label(grid, 0));
        assertEquals("Maps", label(grid, 7));
        assertEquals("Settings", label(grid, 4));
        assertEquals(R.mipmap.ic_launcher, icon(grid, 4));
        for (int i : new int[]{1, 2, 3, 5, 6, 8}) {
            assertEquals(R.drawable.ic_add, icon(grid, i));
        }
        tap(grid, 4);
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app()).getNextStartedActivity()));
        idle(300);
        assertFalse(windows().contains(panel));
    }

    @Test
    public void anEmptySlotOpensThePickerForIt() {
        tap(grid, 5);
        assertEquals(5, ChatHeadServiceTest.prefs("app_pos").getInt("pos", 0));
        assertEquals(Apppicker.class.getName(), cls(shadowOf(app()).getNextStartedService()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(windows().contains(panel));
    }

    @Test
    public void longPressEmptiesTheSlot() {
        View cell = grid.getChildAt(7);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertEquals("none", slot(7));
        assertEquals(R.drawable.ic_add, icon(grid, 7));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(shadowOf(app()).getNextStartedService());

        // The next tap is a plain tap again, and the long press left slot 4 alone.
        tap(grid, 0);
        assertEquals("com.example.mail", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("back", slot(4));
    }
}
