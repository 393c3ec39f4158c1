/*
 * Animates a text change: each new character grows from nothing to full size while fading in, one
 * after another. Old characters that reappear slide to their new place, and removed ones shrink
 * and fade in their slots. onTextChange starts a ValueAnimator whose value, progress, runs from 0
 * to the computed duration and invalidates the view on each tick. draw turns progress into a size,
 * alpha and position for each character, using the diffs and width arrays it inherits from
 * TextAnimator.
 */
package com.hanks.htextview.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.hanks.htextview.util.CharacterUtils;

public class ScaleText extends TextAnimator {
    private float progress;
    private long duration;
    /**
     * Each character starts baseDuration / staggerFactor = 20 ms after the one before it and takes
     * baseDuration = 400 ms to reach full size.
     */
    float staggerFactor = 20f;
    float baseDuration = 400f;

    @Override
    protected void init() {
    }

    @Override
    protected void onTextChange(CharSequence text) {
        // Empty text counts as one letter, so the duration never drops below baseDuration. For 5
        // letters: 400 + 400 / 20 * 4 = 480 ms.
        long totalLetters = this.text.length() > 0 ? this.text.length() : 1;
        duration = (long) (baseDuration + baseDuration / staggerFactor * (totalLetters - 1));
        // progress spans 0 to duration, the same number as the animation's length in milliseconds;
        // the interpolator only eases how fast it gets there.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, duration).setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void prepare(CharSequence oldText) {

    }

    @Override
    public void draw(Canvas canvas) {
        float x = this.x;
        float oldX = this.oldX;

        int length = Math.max(text.length(), oldText.length());
        for (int i = 0; i < length; ++i) {
            if (i < oldText.length()) {
                // Overall fraction of the animation, from 0 to 1.
                float procces = progress / duration;
                int position = CharacterUtils.findNewPosition(i, diffs);
                if (position != -1) {
                    oldPaint.setTextSize(textSize);
                    oldPaint.setAlpha(255);

                    // Kept characters finish their slide at the halfway point: at procces 0.25
                    // they are half way there, and from 0.5 on they sit in place.
                    float fraction = 2 * procces;
                    if (fraction > 1f) {
                        fraction = 1f;
                    }
                    float moveUnit = CharacterUtils.getMoveOffset(i, position, fraction, this.x, this.oldX, newCharWidths, oldCharWidths);
                    canvas.drawText(oldText.charAt(i) + "", 0, 1, moveUnit, y, oldPaint);
                } else {
                    // Removed characters shrink and fade linearly with procces and stay centred in
                    // their old slot width.
                    oldPaint.setAlpha((int) ((1 - procces) * 255));
                    oldPaint.setTextSize((1 - procces) * textSize);
                    float textWidth = oldPaint.measureText(oldText.charAt(i) + "");
                    canvas.drawText(oldText.charAt(i) + "", 0, 1, oldX + (oldCharWidths[i] - textWidth) / 2, y, oldPaint);
                }
                // The old and new cursors advance separately, each by its own widths, whether or
                // not the character was drawn.
                oldX = oldX + oldCharWidths[i];
            }
            if (i < text.length()) {
                if (!CharacterUtils.isMoved(i, diffs)) {
                    // each character starts growing baseDuration / staggerFactor after the previous one
                    int alpha = (int) (255f / baseDuration * (progress - (baseDuration * i ) / staggerFactor));
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    // Size follows the same ramp as alpha: character 3 starts at 60 ms and reaches
                    // full textSize at 460 ms. Clamping keeps earlier and later frames within
                    // 0..textSize.
                    float textSize = 1f * this.textSize / baseDuration * (progress - (baseDuration  * i) / staggerFactor);

                    if (textSize > this.textSize) {
                        textSize = this.textSize;
                    }
                    if (textSize < 0f) {
                        textSize = 0f;
                    }

                    textPaint.setAlpha(alpha);
                    textPaint.setTextSize(textSize);

                    float textWidth = textPaint.measureText(text.charAt(i) + "");
                    // Centring the smaller glyph in its full-width slot makes it grow out of the
                    // middle.
                    canvas.drawText(text.charAt(i) + "", 0, 1, x + (newCharWidths[i] - textWidth) / 2, y, textPaint);
                }
                x = x + newCharWidths[i];
            }
        }
    }
}
