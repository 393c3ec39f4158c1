package com.calnovex.assistivetouchforphone8os11.service;

import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.app;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.idle;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.openPanel;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.prefs;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.send;
import static com.calnovex.assistivetouchforphone8os11.service.ChatHeadServiceTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.assistivetouchforphone8os11.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel the toucher opens. */
@RunWith(RobolectricTestRunner.class)
public class PopupCustomTest {

    @Before
    public void setUp() {
        ChatHeadServiceTest.host();
    }

    @After
    public void tearDown() {
        ChatHeadServiceTest.stopAll();
    }

    /** Asserts the panel's window is gone, its service stopped, and the toucher back. */
    private static void assertClosed(Popup_custom panel) {
        idle(300);
        assertFalse(windows().contains(panel.root));
        assertTrue(shadowOf(panel).isStoppedBySelf());
        assertEquals(View.VISIBLE, ChatHeadServiceTest.toucher().iconView.getVisibility());
    }

    @Test
    public void toucherOpensThePagerAndATapOutsideClosesIt() {
        Popup_custom panel = openPanel();
        assertTrue(windows().contains(panel.root));
        assertEquals(View.GONE, ChatHeadServiceTest.toucher().iconView.getVisibility());
        ViewPager pager = panel.root.findViewById(R.id.viewpager);
        assertEquals(2, pager.getChildCount());
        assertEquals(R.id.grid_apps, pager.getChildAt(0).getId());
        assertEquals(R.id.grid_system, pager.getChildAt(1).getId());
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());

        CirclePageIndicator indicator = panel.root.findViewById(R.id.indicator);
        List<Integer> selected = new ArrayList<>();
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int pixels) {
            }

            public void onPageSelected(int position) {
                selected.add(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 150, 0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals(List.of(1), selected);
        panel.root.findViewById(R.id.lyout).performClick();
        assertClosed(panel);
    }

    @Test
    public void appsOrderOnePutsTheControlsFirst() {
        prefs("start").edit().putInt("Apps_order", 1).commit();
        ViewPager pager = openPanel().root.findViewById(R.id.viewpager);
        assertEquals(R.id.grid_system, pager.getChildAt(0).getId());
        assertEquals(R.id.grid_apps, pager.getChildAt(1).getId());
        assertEquals(app().getString(R.string.system), pager.getAdapter().getPageTitle(0));
        assertEquals(app().getString(R.string.apps), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void homeAndCloseToucherClose() {
        Popup_custom panel = openPanel();
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertClosed(panel);
        ChatHeadServiceTest.stopAll();

        panel = openPanel();
        send("close_toucher");
        assertClosed(panel);
    }

    @Test
    public void backgroundIsTheChosenColourOrPicture() throws Exception {
        prefs("start").edit().putString("back_color", "#112233").putInt("back_alpha", 120).commit();
        Popup_custom panel = openPanel();
        GradientDrawable back = (GradientDrawable) panel.root.findViewById(R.id.lyout_main).getBackground();
        assertEquals(Color.parseColor("#112233"), back.getColor().getDefaultColor());
        assertEquals(120, back.getAlpha());
        assertEquals(View.GONE, panel.root.findViewById(R.id.lyout_blackover).getVisibility());
        ChatHeadServiceTest.stopAll();

        File picture = new File(app().getFilesDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs("start").edit().putString("back_color", picture.getPath()).commit();
        panel = openPanel();
        ImageView image = panel.root.findViewById(R.id.img_back);
        assertEquals(60, image.getDrawable().getIntrinsicWidth());
        assertEquals(120, image.getImageAlpha());
        assertEquals(View.VISIBLE, panel.root.findViewById(R.id.lyout_blackover).getVisibility());
    }
}
