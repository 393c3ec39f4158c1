package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {


    /** The grid's items by their shown names. */
    public static List<View> items(GridView grid, List<String> names) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            items.add(grid.getChildAt(i));
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return items;
    }

    @Test
    public void tapsKeepChosenPackages() throws Exception {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        Host.install("com.example.tool", "Tool");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.maps",
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.apps_grid);
        List<String> names = new ArrayList<>();
        List<View> items = items(grid, names);
        assertTrue(names.containsAll(Arrays.asList("Mail", "Maps", "Tool")));
        View maps = items.get(names.indexOf("Maps"));
        ImageView icon = maps.findViewById(R.id.img_icon);
        for (int i = 0; i < 500 && !icon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("PicassoDrawable", icon.getDrawable().getClass().getSimpleName());

        maps.performClick();
        items.get(names.indexOf("Mail")).performClick();
        assertEquals(View.VISIBLE, maps.findViewById(R.id.selected_overlay).getVisibility());
        assertEquals(Arrays.asList("0", "com.example.maps", "com.example.mail"), chosen());
        maps.performClick();
        assertEquals(View.GONE, maps.findViewById(R.id.selected_overlay).getVisibility());
        assertEquals(Arrays.asList("0", "com.example.mail"), chosen());
    }

    @Test
    public void chosenPackageMarksOnlyItsOwnApp() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.mailbox", "Mailbox");
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("apppackage", "com.example.mailbox").commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        List<View> items = items(activity.findViewById(R.id.apps_grid), names);
        assertEquals(View.GONE, items.get(names.indexOf("Mail")).findViewById(R.id.selected_overlay).getVisibility());
        assertEquals(View.VISIBLE, items.get(names.indexOf("Mailbox")).findViewById(R.id.selected_overlay).getVisibility());
    }

    private static List<String> chosen() {
        return Arrays.asList(RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("apppackage", "").split(","));
    }
}
