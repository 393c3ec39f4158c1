/*
 * Types the text out: onTextChange resets charsShown, and each draw paints that many characters,
 * then adds one and redraws after 100 ms until all show, so 5 characters take about 500 ms.
 */
package com.hanks.htextview.animation;

import android.graphics.Canvas;

public class TypewriterText extends TextAnimator {

    private int charsShown;

    @Override protected void init() {
    }

    @Override protected void onTextChange(CharSequence text) {
        charsShown = 0;
        view.invalidate();
    }

    @Override protected void prepare(CharSequence oldText) {
    }

    @Override protected void draw(Canvas canvas) {

        canvas.drawText(text, 0, charsShown, x, y, textPaint);
        if (charsShown < text.length()) {
            charsShown++;
            view.postInvalidateDelayed(100);
        }
    }
}
