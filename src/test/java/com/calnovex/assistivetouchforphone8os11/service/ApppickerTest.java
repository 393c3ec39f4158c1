package com.calnovex.assistivetouchforphone8os11.service;

import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.app;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.idle;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.AppsTest;
import com.calnovex.assistivetouchforphone8os11.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import com.calnovex.assistivetouchforphone8os11.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app picker an empty slot of the Apps page opens. */
@RunWith(RobolectricTestRunner.class)
public class ApppickerTest {

    @Before
    public void setUp() {
        ChatHeadServiceTest.host();
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        Host.install("com.example.music", "Music");
        AppsTest.slot(0, "com.example.mail");
    }

    @After
    public void tearDown() {
        ChatHeadServiceTest.stopAll();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickingAnAppFillsTheSlotAndTheAppsPage() {
        ChatHeadServiceTest.openPanel();
        GridView apps = ChatHeadServiceTest.top().findViewById(R.id.grid_apps);
        AppsTest.tap(apps, 6);
        Apppicker picker = ChatHeadServiceTest.start(Apppicker.class, shadowOf(app()).getNextStartedService());
        idle(100);
        assertTrue(windows().contains(picker.app_popup));
        assertEquals(View.GONE, picker.lyout_prog.getVisibility());
        RecyclerView list = picker.app_popup.findViewById(R.id.my_recycler_view_allapps);
        assertEquals(List.of("Maps", "Music"), names(list));

        picker.img_search.performClick();
        picker.search.setQuery("MAP", false);
        idle(100);
        assertEquals(List.of("Maps"), names(list));
        list.getChildAt(0).performClick();
        idle(100);
        assertEquals("com.example.maps", AppsTest.slot(6));
        assertFalse(windows().contains(picker.app_popup));
        assertTrue(shadowOf(picker).isStoppedBySelf());
        assertEquals("Maps", AppsTest.label(apps, 6));
    }

    @Test
    public void appsLoadedOnAWorkerJoinTheGridOnTheMainThread() {
        ServiceController<Apppicker> service = Robolectric.buildService(Apppicker.class).create();
        Apppicker picker = service.get();
        int[] whileLoading = {-1};
        ShadowPausedAsyncTask.overrideExecutor(Host.worker(() -> whileLoading[0] = picker.mAdapter_apps.getItemCount()));
        service.startCommand(0, 1);
        assertEquals(0, whileLoading[0]);
        assertEquals(2, picker.mAdapter_apps.getItemCount());
    }
}
