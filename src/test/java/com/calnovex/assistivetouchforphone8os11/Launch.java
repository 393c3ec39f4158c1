package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the launcher's part under Robolectric. It resolves the LAUNCHER activity from the
 * manifest (or the activity named by -Dactivity=Name, as an intent from Android would), starts it,
 * follows each activity it starts in turn, and for each prints the texts on screen and saves a
 * screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install();
        standin.MoreappsServer.start(app);
        String named = System.getProperty("activity", "");
        Intent intent;
        if (named.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, named.contains(".") ? named : app.getPackageName() + "." + named);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        List<String> seen = new ArrayList<>();
        while (intent != null && intent.getComponent() != null && seen.size() < 8) {
            String name = intent.getComponent().getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            seen.add(name);
            String shot = seen.size() + "-" + name.substring(name.lastIndexOf('.') + 1);
            System.out.println("== " + name);
            show(activity.getWindow().getDecorView(), new File(dir, shot + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                System.out.println("-- dialog");
                show(dialog.getWindow().getDecorView(), new File(dir, shot + "-dialog.png"));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(new File(dir, "1-" + seen.get(0).substring(seen.get(0).lastIndexOf('.') + 1) + ".png").isFile());
    }

    private static void show(View root, File png) throws Exception {
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + png);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
