package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.click;
import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.lastBroadcast;
import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.calnovex.assistivetouchforphone8os11.service.ChatHeadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Toucher size and opacity, and the running toucher following them. */
@RunWith(RobolectricTestRunner.class)
public class ToucherSizeTest {

    /** Moves a seek bar as a drag by the user does. */
    static void drag(SeekBar seek, int progress) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        l.onStopTrackingTouch(seek);
    }

    @Test
    public void sizeAndOpacityAreStoredBroadcastAndReset() {
        ToucherSize a = open(R.id.imageView5, ToucherSize.class);
        SharedPreferences toucher = a.getSharedPreferences("toucherimage", Context.MODE_PRIVATE);
        SharedPreferences popup = a.getSharedPreferences("popup", Context.MODE_PRIVATE);
        SeekBar size = a.findViewById(R.id.seekBar_size);
        SeekBar opacity = a.findViewById(R.id.seekBar_alpha);
        assertEquals(25, size.getProgress());

        drag(size, 40);
        assertEquals(65, toucher.getInt("size", 0));
        assertEquals(65, lastBroadcast("change_chat_toucher_size").getIntExtra("size", 0));
        drag(opacity, 200);
        assertEquals(200, popup.getInt("op", 0));
        assertEquals(200, lastBroadcast("hide_chat_toucher").getIntExtra("op", 0));

        a.findViewById(R.id.btn_reset).performClick();
        assertEquals(50, toucher.getInt("size", 0));
        assertEquals(150, popup.getInt("op", 0));
        assertEquals(25, size.getProgress());
        assertEquals(150, opacity.getProgress());
        assertTrue(((RadioButton) a.findViewById(R.id.rdr_1_0x)).isChecked());
        assertEquals(50, lastBroadcast("change_chat_toucher_size").getIntExtra("size", 0));
        assertEquals(150, lastBroadcast("hide_chat_toucher").getIntExtra("op", 0));

        // the toolbar's Up arrow reaches onOptionsItemSelected as android.R.id.home and closes
        android.widget.Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("Change size", String.valueOf(toolbar.getTitle()));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void boundsAndRadiosFollowTheSeekBar() {
        ToucherSize a = open(R.id.imageView5, ToucherSize.class);
        SharedPreferences toucher = a.getSharedPreferences("toucherimage", Context.MODE_PRIVATE);
        SeekBar size = a.findViewById(R.id.seekBar_size);
        RadioButton small = a.findViewById(R.id.rdr_0_5x), normal = a.findViewById(R.id.rdr_1_0x), large = a.findViewById(R.id.rdr_2_0x);

        drag(size, 0);
        assertEquals(25, toucher.getInt("size", 0));
        assertTrue(small.isChecked());
        drag(size, 50);
        assertEquals(75, toucher.getInt("size", 0));
        assertTrue(large.isChecked());
        drag(size, 20);
        assertEquals(45, toucher.getInt("size", 0));
        assertTrue(normal.isChecked());
        // A drag that leaves the 1x radio checked must not swallow the next radio tap.
        drag(size, 30);
        large.performClick();
        assertEquals(75, toucher.getInt("size", 0));
        assertEquals(50, size.getProgress());
        small.performClick();
        assertEquals(25, toucher.getInt("size", 0));
        assertEquals(0, size.getProgress());

        // Opacity never goes under 30; 30 shows the bar at its start when reopened.
        drag((SeekBar) a.findViewById(R.id.seekBar_alpha), 10);
        assertEquals(30, a.getSharedPreferences("popup", Context.MODE_PRIVATE).getInt("op", 0));
        a = Robolectric.buildActivity(ToucherSize.class).setup().get();
        assertEquals(0, ((SeekBar) a.findViewById(R.id.seekBar_alpha)).getProgress());
        assertEquals(0, ((SeekBar) a.findViewById(R.id.seekBar_size)).getProgress());
        assertTrue(((RadioButton) a.findViewById(R.id.rdr_0_5x)).isChecked());
    }

    @Test
    public void runningToucherFollowsIconSizeAndOpacity() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ImageView icon = (ImageView) views.get(views.size() - 1);
        Drawable before = icon.getDrawable();

        ThemesActivity themes = open(R.id.imageView4, ThemesActivity.class);
        click((GridView) themes.findViewById(R.id.grid_icon), 1);
        assertNotSame(before, icon.getDrawable());
        assertEquals(R.drawable.ic_grad1, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Activity size = Robolectric.buildActivity(ToucherSize.class).setup().get();
        size.findViewById(R.id.rdr_2_0x).performClick();
        drag((SeekBar) size.findViewById(R.id.seekBar_alpha), 90);
        shadowOf(Looper.getMainLooper()).idle();
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (75 * density), icon.getLayoutParams().width);
        assertEquals(90, icon.getImageAlpha());
        service.destroy();
    }
}
