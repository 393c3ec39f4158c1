package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    @Test
    public void gridListsLaunchableApps() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view_allapps);
        List<String> names = new ArrayList<>();
        Main2ActivityTest.items(grid, names);
        // The two apps and this one (its launcher activity).
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(names.containsAll(Arrays.asList("Mail", "Maps", activity.getString(R.string.app_name))));
    }
}
