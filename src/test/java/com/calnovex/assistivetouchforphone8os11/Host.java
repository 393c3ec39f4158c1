package com.calnovex.assistivetouchforphone8os11;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** What a device gives the app and Robolectric does not: a home launcher. */
public final class Host {

    public static final String HOME = "com.example.launcher";

    public static void install() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME;
        home.activityInfo.name = HOME + ".Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }
}
