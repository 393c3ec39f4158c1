package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.click;
import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.service.Popup_custom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The controls and page order pages of LayoutsActivity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsActivityTest {

    /** Opens the panel as the toucher does and returns its window's root view. */
    static View popup() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(Popup_custom.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** The page the panel's pager shows. */
    static View shownPage(View popup) {
        ViewGroup pager = popup.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static View page(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(i);
    }

    static List<String> names(Adapter adapter, ViewGroup parent) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, parent).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /** Taps a control and returns the chooser's grid. */
    static GridView chooser(GridView controls, int position) {
        click(controls, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.grid_controlls);
    }

    @Test
    public void arrangeControllsWritesChosenControlAndPanelShowsIt() {
        LayoutsActivity a = open(R.id.imageView7, LayoutsActivity.class);
        GridView controls = page(a, 0).findViewById(R.id.grid_control);
        assertEquals("Wifi", names(controls.getAdapter(), controls).get(0));
        GridView chooser = chooser(controls, 0);
        assertEquals("Camera", names(chooser.getAdapter(), chooser).get(9));
        click(chooser, 9);
        controls = page(a, 0).findViewById(R.id.grid_control);
        assertEquals("Camera", names(controls.getAdapter(), controls).get(0));

        a.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putInt("Apps_order", 1).commit();
        GridView system = shownPage(popup()).findViewById(R.id.grid_system);
        assertEquals("Camera", names(system.getAdapter(), system).get(0));
    }

    @Test
    public void chooserOffersOnlyUnusedControlsAndResetRestoresDefaults() {
        LayoutsActivity a = open(R.id.imageView7, LayoutsActivity.class);
        GridView controls = page(a, 0).findViewById(R.id.grid_control);
        List<String> defaults = names(controls.getAdapter(), controls);
        assertEquals(List.of("Wifi", "Settings", "Bluetooth", "Brightness", "Boost", "Flashlight", "Mode", "Home", "Lock"), defaults);
        GridView chooser = chooser(controls, 4);
        assertEquals(List.of("None", "Recent", "Notification", "Gps", "Flight", "Screen rotation", "Mobile data",
                "Volume up", "Volume down", "Camera", "Back"), names(chooser.getAdapter(), chooser));
        click(chooser, 10);
        click(chooser(controls, 2), 0);
        controls = page(a, 0).findViewById(R.id.grid_control);
        List<String> now = names(controls.getAdapter(), controls);
        assertEquals("Back", now.get(4));
        assertEquals("None", now.get(2));
        // Back is used now, Bluetooth is free again.
        List<String> offered = names(chooser(controls, 0).getAdapter(), controls);
        assertFalse(offered.contains("Back"));
        assertTrue(offered.contains("Bluetooth"));
        ShadowDialog.getLatestDialog().dismiss();

        page(a, 0).findViewById(R.id.btn_reset).performClick();
        controls = page(a, 0).findViewById(R.id.grid_control);
        assertEquals(defaults, names(controls.getAdapter(), controls));
    }

    @Test
    public void closedControlsPageNoLongerReceivesRefresh() {
        ActivityController<LayoutsActivity> layouts = Robolectric.buildActivity(LayoutsActivity.class).setup();
        layouts.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Refresh_controll")));
    }

    @Test
    public void changeOrderDecidesThePanelsFirstPage() {
        LayoutsActivity a = open(R.id.imageView7, LayoutsActivity.class);
        View order = page(a, 1);
        order.findViewById(R.id.lyout_2).performClick();
        assertEquals(1, a.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("Apps_order", -1));
        assertEquals(View.VISIBLE, order.findViewById(R.id.img_controll).getVisibility());
        assertNotNull(shownPage(popup()).findViewById(R.id.grid_system));

        order.findViewById(R.id.lyout_1).performClick();
        assertEquals(0, a.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("Apps_order", -1));
        assertEquals(View.GONE, order.findViewById(R.id.img_controll).getVisibility());
        assertNotNull(shownPage(popup()).findViewById(R.id.grid_apps));
    }
}
