package com.calnovex.assistivetouchforphone8os11.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calnovex.assistivetouchforphone8os11.R;
import com.hanks.htextview.HTextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class Permission_containerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(WindowManager.class));
    private ServiceController<Permission_container> service;

    private View open() {
        service = Robolectric.buildService(Permission_container.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wm.getViews().size());
        return wm.getViews().get(0);
    }

    private void assertClosed() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wm.getViews().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** Once its animation ends, a text shows whole: it fits the view's width on one line. */
    private static void assertFits(HTextView v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(v.getText() + "", v.getPaint().measureText(v.getText().toString()) <= v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideStepsThroughFourPagesAndCloses() {
        View guide = open();
        HTextView step = guide.findViewById(R.id.txt_step);
        HTextView head = guide.findViewById(R.id.txt_header);
        View close = guide.findViewById(R.id.img_close);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals("Step 1", step.getText().toString());
        assertEquals("Tap on Fingerprint Assistive Touch lable.", head.getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertFits(head);
        String[] colours = {"#39A8E6", "#FFCB39", "#B1D300", "#F74F77"};
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            assertEquals("Step " + (page + 1), step.getText().toString());
            assertEquals(Color.parseColor(colours[page]), ((ColorDrawable) guide.findViewById(R.id.lyout_back).getBackground()).getColor());
            assertEquals(page == 3 ? View.VISIBLE : View.INVISIBLE, close.getVisibility());
            assertFits(head);
            assertFits(step);
        }
        assertEquals("\"Great now fingerprint are working\"", head.getText().toString());
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, close.getVisibility());
        pager.setCurrentItem(3);
        close.performClick();
        assertClosed();
    }

    @Test
    public void backHomeOrBroadcastClose() {
        View guide = open();
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wm.getViews().isEmpty());
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosed();

        open();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wm.getViews().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertClosed();

        open();
        app.sendBroadcast(new Intent("close_settingcontainer"));
        assertClosed();
    }
}
