package com.calnovex.assistivetouchforphone8os11.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Test
    public void backBroadcastPerformsGlobalBack() {
        MyService service = Robolectric.setupService(MyService.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broadcast_back"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void systemPageBackControlReachesMyService() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyService.class.getName());
        MyService service = Robolectric.setupService(MyService.class);
        clickControl("Back");
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
    }

    /** Opens the panel on its System page, with the controls named, and taps the one named. */
    public static void clickControl(String name) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putInt("Apps_order", 1).commit();
        DataBase db = new DataBase(app);
        db.open();
        String[] names = {"Wifi", "Settings", "Bluetooth", "Home", "Back", "Lock", "Boost", "Mode", "Camera"};
        String[] icons = {"", "ic_setting", "", "ic_home", "ic_back", "ic_lock", "ic_boost", "", "ic_camera"};
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put("name", names[i]);
            row.put("icon_name", icons[i]);
            row.put("position", "" + (i + 1));
            db.insert(DataBase.tbl_controlls, row);
        }
        db.close();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(Popup_custom.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(WindowManager.class));
        View root = wm.getViews().get(wm.getViews().size() - 1);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        GridView grid = root.findViewById(R.id.grid_system);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.txt_name)).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not on the System page");
    }
}
