/*
 * Draws the text with a horizontal colour gradient that keeps sliding to the right. prepare
 * measures the text and sets the gradient as the paint's shader. Each draw shifts the gradient by
 * speed and schedules the next draw 100 ms later, so the motion never stops while the view keeps
 * drawing.
 */
package com.hanks.htextview.animation;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.hanks.htextview.util.DisplayUtils;

public class ShimmerText extends TextAnimator {

    private int textWidth;

    private Matrix matrix;
    private LinearGradient gradient;

    private float offset;
    private int speed;

    @Override
    protected void init() {
        matrix = new Matrix();
        // Shift per frame is 7 dp converted to pixels, about 70 dp per second at the 100 ms frame
        // delay.
        speed = DisplayUtils.dpToPx(7);
    }

    @Override
    protected void onTextChange(CharSequence text) {
        view.invalidate();
    }

    @Override
    protected void prepare(CharSequence oldText) {
        textWidth = (int) textPaint.measureText(text, 0, text.length());
        // The gradient spans at least 100 dp so short text still shows several colours. MIRROR
        // tiling repeats it back and forth, so any offset still lands on colour.
        textWidth = Math.max(DisplayUtils.dpToPx(100), textWidth);
        if (textWidth > 0) {
            gradient = new LinearGradient(0, 0, textWidth, 0,
                    new int[]{0xFFFF2B22, 0xFFFF7F22, 0xFFEDFF22, 0xFF22FF22, 0xFF22F4FF, 0xFF2239FF, 0xFF5400F7}, null, Shader.TileMode.MIRROR);
            textPaint.setShader(gradient);
        }
    }

    @Override
    protected void draw(Canvas canvas) {
        if (matrix != null) {
            offset += speed;
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawText(text, 0, text.length(), x, y
                    , textPaint);
            view.postInvalidateDelayed(100);
        }
    }
}
