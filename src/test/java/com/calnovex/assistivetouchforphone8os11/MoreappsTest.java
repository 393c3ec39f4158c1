package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.MoreappsServer;

@RunWith(RobolectricTestRunner.class)
public class MoreappsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Moreapps open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Moreapps activity = Robolectric.buildActivity(Moreapps.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String name(ListView list, int row) {
        TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.txt_name);
        return name == null ? "ad" : name.getText().toString();
    }

    @Test
    public void onlineListsTheServersAppsAndSavesThem() throws Exception {
        HttpServer server = MoreappsServer.start(app);
        try {
            ListView list = open().findViewById(R.id.lst_apps);
            String[] shown = new String[list.getAdapter().getCount()];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = name(list, i);
            }
            assertArrayEquals(new String[]{"Notes", "Maps", "Mail", "ad", "Music", "Clock", "Photos", "ad", "Chess"}, shown);
            list.getChildAt(1).findViewById(R.id.lyout_download).performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.maps", store.getDataString());
        } finally {
            server.stop(0);
        }
        DataBase db = new DataBase(app);
        db.open();
        Cursor rows = db.fetchAll(DataBase.tbl_apps_ads);
        assertEquals(MoreappsServer.APPS.length, rows.getCount());
        while (rows.moveToNext()) {
            String[] app = MoreappsServer.APPS[rows.getPosition()];
            assertEquals(app[1], rows.getString(rows.getColumnIndex("name")));
            assertEquals(app[2], rows.getString(rows.getColumnIndex("package_name")));
            assertArrayEquals(MoreappsServer.IMAGE, Files.readAllBytes(new File(rows.getString(rows.getColumnIndex("image_path"))).toPath()));
        }
        rows.close();
        db.close();
    }

    @Test
    public void iconsDownloadOffTheMainThreadEachToItsOwnFile() throws Exception {
        HttpServer server = MoreappsServer.start(app);
        server.removeContext("/get_apps.php");
        server.createContext("/get_apps.php", exchange -> {
            StringBuilder json = new StringBuilder("{\"success\":1,\"banner\":[");
            for (int i = 0; i < 50; i++) {
                json.append(i > 0 ? "," : "").append(String.format("{\"id\":\"%d\",\"name\":\"App%d\",\"package\":\"com.example.app%d\",\"image\":\"app%d.png\"}", i, i, i, i));
            }
            byte[] body = json.append("]}").toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        DataBase db = new DataBase(app);
        try {
            Robolectric.buildActivity(Moreapps.class).setup();
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            // the list shows before any icon is fetched: the downloads wait for the background
            assertEquals(50, background.size());
            for (Runnable download : background) {
                download.run();
            }
        } finally {
            server.stop(0);
        }
        db.open();
        Cursor rows = db.fetchAll(DataBase.tbl_apps_ads);
        Set<String> files = new HashSet<>();
        while (rows.moveToNext()) {
            files.add(rows.getString(rows.getColumnIndex("image_path")));
        }
        rows.close();
        db.close();
        assertEquals(50, files.size());
    }

    @Test
    public void serverDownListsNothing() throws Exception {
        MoreappsServer.start(app).stop(0);
        assertEquals(0, ((ListView) open().findViewById(R.id.lst_apps)).getAdapter().getCount());
    }

    @Test
    public void offlineListsSavedAppsAndCancelGoesToStart() {
        DataBase db = new DataBase(app);
        db.open();
        for (String name : new String[]{"Notes", "Maps"}) {
            ContentValues row = new ContentValues();
            row.put("name", name);
            row.put("package_name", "com.example." + name.toLowerCase());
            row.put("image_path", "/nowhere/" + name + ".png");
            db.insert(DataBase.tbl_apps_ads, row);
        }
        db.close();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Moreapps activity = open();
        ListView list = activity.findViewById(R.id.lst_apps);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Maps", name(list, 1));
        activity.findViewById(R.id.img_cancel).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
