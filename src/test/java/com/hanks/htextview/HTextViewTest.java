package com.hanks.htextview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calnovex.assistivetouchforphone8os11.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTextViewTest {

    /** Keeps the characters a frame draws, and those it draws visibly (not transparent, not of size 0). */
    static class Frame extends Canvas {
        final StringBuilder all = new StringBuilder();
        final StringBuilder shown = new StringBuilder();

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            drawText((CharSequence) text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            all.append(text, start, end);
            if (paint.getAlpha() > 0 && paint.getTextSize() > 0) {
                shown.append(text, start, end);
            }
        }

        String sorted() {
            return HTextViewTest.sorted(shown.toString());
        }
    }

    private static String sorted(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static Frame frame(View view) {
        Frame frame = new Frame();
        view.draw(frame);
        return frame;
    }

    @Test
    public void eachAnimationDrawsToTheEndText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (String type : new String[]{"scale", "shimmer", "sparkle", "typewriter"}) {
            HTextView view = new HTextView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.animateType, type)
                    .addAttribute(android.R.attr.background, "#000000")
                    .addAttribute(android.R.attr.textColor, "#FFFFFF")
                    .addAttribute(android.R.attr.text, "Step 1").build());
            activity.setContentView(view, new ViewGroup.LayoutParams(400, 80));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            view.animateText("Step 2 of 4");
            assertEquals("Step 2 of 4", view.getText().toString());
            // The change starts from the old text: scale still shows it, typewriter shows nothing yet.
            if (type.equals("scale")) {
                assertEquals(type, sorted("Step 1"), frame(view).sorted());
            } else if (type.equals("typewriter")) {
                assertEquals(type, "", frame(view).all.toString());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Frame last = frame(view);
            for (int i = 0; i < 11; i++) {
                last = frame(view);
            }
            // Shimmer and typewriter draw the text whole; scale and sparkle a character at a time.
            if (type.equals("shimmer") || type.equals("typewriter")) {
                assertEquals(type, "Step 2 of 4", last.all.toString());
            } else {
                assertEquals(type, sorted("Step 2 of 4"), last.sorted());
            }
        }
    }
}
