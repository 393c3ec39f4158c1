package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The toucher icon and background pages of ThemesActivity, drawn in the graphics mode
 * of the start, with own pictures decoded from real files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesActivityTest {

    static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
    static File picture;

    /** The device's gallery: one picture, PICTURE, with its file in the DATA column, opened through a descriptor. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{picture.getPath()});
            return c;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void gallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @After
    public void stop() {
        ChatHeadServiceTest.stopAll();
    }

    /** Starts StartActivity as the launcher does, taps the given button and starts what it opens. */
    static <T extends Activity> T open(int button, Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Host.install();
        Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    /** Delivers the gallery's answer to the pick the activity started last. */
    static void pickPicture(Activity a) {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchericonStoresIconAndAddsOwnPicture() {
        ChatHeadServiceTest.host();
        ChatHeadServiceTest.startToucher();
        ThemesActivity a = open(R.id.imageView4, ThemesActivity.class);
        SharedPreferences toucher = a.getSharedPreferences("toucherimage", Context.MODE_PRIVATE);
        GridView grid = a.findViewById(R.id.grid_icon);
        assertEquals(74, grid.getCount());
        click(grid, 1);
        assertEquals("ic_grad1", toucher.getString("temp_path", null));
        assertEquals("ic_grad1", lastBroadcast("change_chat_toucher").getStringExtra("path"));

        click(grid, 0);
        pickPicture(a);
        String own = toucher.getString("temp_path", null);
        assertTrue(new File(own).isFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".Assistive Touch_assistiveicon"), new File(own).getParentFile());
        assertEquals(own, lastBroadcast("change_chat_toucher").getStringExtra("path"));
        assertEquals(75, grid.getCount());
        // The picture shows in its tile and as the running toucher's icon.
        ImageView tile = grid.getAdapter().getView(74, null, grid).findViewById(R.id.img_first1);
        assertEquals(40, tile.getDrawable().getIntrinsicWidth());
        assertEquals(40, ChatHeadServiceTest.icon().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void ownPictureIsListedAfterIconsAndLongPressDeletesIt() {
        ThemesActivity a = open(R.id.imageView4, ThemesActivity.class);
        click((GridView) a.findViewById(R.id.grid_icon), 0);
        pickPicture(a);
        SharedPreferences toucher = a.getSharedPreferences("toucherimage", Context.MODE_PRIVATE);
        String own = toucher.getString("temp_path", null);
        click((GridView) a.findViewById(R.id.grid_icon), 5);

        // Opened again, the page lists the saved picture after the 74 given entries.
        a = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grid_icon);
        assertEquals(75, grid.getCount());
        click(grid, 74);
        assertEquals(own, toucher.getString("temp_path", null));

        // A long press on a given icon deletes nothing; on the own picture it deletes the file and
        // selects the entry before it; the tap ending the press selects nothing.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
        assertEquals(75, grid.getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 74, 74);
        grid.performItemClick(null, 74, 74);
        assertFalse(new File(own).exists());
        assertEquals(74, grid.getCount());
        assertEquals("flag13", toucher.getString("temp_path", null));
        click(grid, 2);
        assertEquals("ic_grad2", toucher.getString("temp_path", null));
    }

    @Test
    public void pictureThatCannotBeCopiedIsNeitherSelectedNorListed() {
        ThemesActivity a = open(R.id.imageView4, ThemesActivity.class);
        GridView grid = a.findViewById(R.id.grid_icon);
        click(grid, 1);
        // the gallery still lists the picture, but its file is gone
        picture.delete();
        click(grid, 0);
        pickPicture(a);
        assertEquals("ic_grad1", a.getSharedPreferences("toucherimage", Context.MODE_PRIVATE).getString("temp_path", null));
        assertEquals(74, grid.getCount());
    }

    @Test
    public void backgroundStoresColourPictureAndAlpha() {
        ThemesActivity a = open(R.id.imageView4, ThemesActivity.class);
        SharedPreferences start = a.getSharedPreferences("start", Context.MODE_PRIVATE);
        a.findViewById(R.id.btn_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(findGrid(dialog.getWindow().getDecorView()), 0);
        assertEquals(0xFFF44336, Color.parseColor(start.getString("back_color", null)));
        assertFalse(dialog.isShowing());

        ToucherSizeTest.drag((SeekBar) a.findViewById(R.id.seekBar_backalpha), 73);
        assertEquals(200, start.getInt("back_alpha", 0));

        a.findViewById(R.id.btn_image).performClick();
        pickPicture(a);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String path = start.getString("back_color", null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".Assistive Touch"), new File(path).getParentFile());
        ImageView back = a.findViewById(R.id.img_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(20, back.getDrawable().getIntrinsicWidth());
        assertEquals(200, back.getImageAlpha());
    }

    /**
     * Checks the panels the background reaches (popup, MainActivity, Applicationiconsize,
     * ArrangeControlls, Change_order): colour is the colour they fill with, or 0 for the picture.
     */
    static void panelsDraw(int colour, int alpha) {
        View popup = LayoutsActivityTest.popup();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity icons = Robolectric.buildActivity(Applicationiconsize.class).setup().get();
        Activity layouts = Robolectric.buildActivity(LayoutsActivity.class).setup().get();
        View arrange = LayoutsActivityTest.page(layouts, 0), order = LayoutsActivityTest.page(layouts, 1);
        View[] roots = {popup, main.getWindow().getDecorView(), icons.getWindow().getDecorView(), arrange, order, order};
        int[][] ids = {{R.id.lyout_main, R.id.lyout_blackover, R.id.img_back},
                {R.id.lyout_2, R.id.lyout_blackover1, R.id.img_background1},
                {R.id.lyout_main, R.id.lyout_blackover, R.id.img_backgroung},
                {R.id.lyout_main, R.id.lyout_blackover, R.id.img_background},
                {R.id.lyout_1, R.id.lyout_blackover, R.id.img_background},
                {R.id.lyout_2, R.id.lyout_blackover1, R.id.img_background1}};
        for (int i = 0; i < roots.length; i++) {
            GradientDrawable back = (GradientDrawable) roots[i].findViewById(ids[i][0]).getBackground();
            ImageView picture = roots[i].findViewById(ids[i][2]);
            assertEquals("panel " + i, colour == 0 ? 0x00FFFFFF : colour, back.getColor().getDefaultColor());
            assertEquals(colour == 0 ? View.VISIBLE : View.GONE, roots[i].findViewById(ids[i][1]).getVisibility());
            assertEquals(alpha, colour == 0 ? picture.getImageAlpha() : back.getAlpha());
            assertEquals(colour == 0, picture.getDrawable() != null);
        }
    }

    @Test
    public void panelsDrawColourOrPictureOfBackColor() {
        Host.install();
        SharedPreferences start = RuntimeEnvironment.getApplication().getSharedPreferences("start", Context.MODE_PRIVATE);
        start.edit().putString("back_color", "#FF4CAF50").putInt("back_alpha", 180).commit();
        panelsDraw(0xFF4CAF50, 180);
        start.edit().putString("back_color", picture.getPath()).commit();
        panelsDraw(0, 180);
        // A picture that is gone (decoding gives null) falls back to the default colour.
        start.edit().putString("back_color", picture.getPath() + ".gone").commit();
        panelsDraw(0xFF28323B, 180);
    }

    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
