/*
 * Reveals each new character from top to bottom by uncovering it from under a rectangle painted in
 * the view's background colour, while small scaled copies of a sparkle image scatter along the
 * moving edge. onTextChange drives progress over 400 ms plus 20 ms per extra letter. draw divides
 * progress by that length, draws the new characters and their masks, then slides kept old
 * characters to their new place and fades out removed ones.
 */
package com.hanks.htextview.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import com.hanks.htextview.R;
import com.hanks.htextview.util.CharacterUtils;

import java.util.Random;

public class SparkleText extends TextAnimator {

  private Bitmap sparkle;

  float progress = 0;
  float baseDuration = 400f;

  int staggerFactor = 20;
  private Paint paint;

  @Override
  protected void init() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The mask only hides text if it matches the background, so the view's background must be a
    // ColorDrawable or this cast fails. The colour is read once, here.
    paint.setColor(((ColorDrawable) view.getBackground()).getColor());
    paint.setStyle(Paint.Style.FILL);

    sparkle =
        BitmapFactory.decodeResource(view.getResources(), R.drawable.sparkle);
  }

  @Override
  protected void onTextChange(CharSequence text) {
    long totalLetters = this.text.length() > 0 ? this.text.length() : 1;
    long duration = (long) (baseDuration + baseDuration / staggerFactor * (totalLetters - 1));
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, duration).setDuration(duration);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        view.invalidate();
      }
    });
    valueAnimator.start();
  }

  float textHeight = 0;

  @Override
  protected void prepare(CharSequence oldText) {
    // textHeight, the height of the whole text's bounds, sets how far the mask and the sparkles
    // travel.
    Rect bounds = new Rect();
    textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
    textHeight = bounds.height();
  }

  @Override
  protected void draw(Canvas canvas) {
    float x = this.x;
    float oldX = this.oldX;

    int length = Math.max(text.length(), oldText.length());
    // Unlike onTextChange, this uses text.length() directly, so it matches the animator's range
    // only for non-empty text.
    float procces = progress / (baseDuration + baseDuration / staggerFactor * (text.length() - 1));

    textPaint.setAlpha(255);
    textPaint.setTextSize(textSize);

    for (int i = 0; i < length; ++i) {
      if (i < text.length()) {
        if (!CharacterUtils.isMoved(i, diffs)) {

          float textWidth = textPaint.measureText(text.charAt(i) + "");
          // Every new character is drawn whole at once; the rect drawn after it hides the part not
          // yet revealed.
          canvas.drawText(text.charAt(i) + "", 0, 1, x, y, textPaint);

          if (procces < 1) {
            // Sparkles follow the edge, moving from textHeight above the baseline at procces 0
            // down to the baseline, and stop once procces reaches 1.
            drawSparkles(canvas, x, y - textHeight * (1 - procces), textWidth);
          }
          // The mask runs from a top of y*1.2 - (textHeight + 0.2y)(1 - procces) down to y*1.2. At
          // procces 0 the top is y - textHeight, covering the glyph plus a margin of 0.2y below
          // the baseline. At 0.5 the top is 1.1y - textHeight/2, and at 1 the rect has no height.
          canvas.drawRect(x, y * 1.2f - (textHeight + y * 0.2f) * (1 - procces), x + newCharWidths[i],
              y * 1.2f, paint);
        }
        x = x + newCharWidths[i];
      }
      if (i < oldText.length()) {
        procces =
            progress / (baseDuration + baseDuration / staggerFactor * (text.length() - 1));
        oldPaint.setTextSize(textSize);
        int position = CharacterUtils.findNewPosition(i, diffs);
        if (position != -1) {

          //not change
          oldPaint.setAlpha(255);
          // Kept characters reach their new place at the halfway point and stay there.
          float fraction = 2 * procces;
          if (fraction > 1f) {
            fraction = 1f;
          }
          float moveUnit =
              CharacterUtils.getMoveOffset(i, position, fraction, this.x, this.oldX, newCharWidths, oldCharWidths);

          canvas.drawText(oldText.charAt(i) + "", 0, 1, moveUnit, y, oldPaint);
        } else {
          // removed: fade out
          float fraction = 3.5f * procces;
          if (fraction > 1f) {
            fraction = 1f;
          }
          // With the factor 3.5 the fade ends at procces 1 / 3.5, about 0.29; at procces 0.2 alpha
          // is (1 - 0.7) * 255 = 76.
          oldPaint.setAlpha((int) ((1 - fraction) * 255));

          canvas.drawText(oldText.charAt(i) + "", 0, 1, oldX, y, oldPaint);
        }
        oldX = oldX + oldCharWidths[i];
      }
    }
  }

  /**
   * Draws 8 sparkles per call. Each x is uniform across the character's width, and each y is
   * spread around the edge with a normal deviation of sqrt(textHeight) pixels. A fresh Random each
   * call makes the sparkles jump every frame.
   */
  private void drawSparkles(Canvas canvas, float x, float y, float width) {
    Random random = new Random();
    for (int i = 0; i < 8; ++i) {
      canvas.drawBitmap(createSparkle(random), (float) (x + random.nextDouble() * width),
              (float) (y - random.nextGaussian() * Math.sqrt(textHeight)), textPaint);
    }
  }

  private Bitmap createSparkle(Random random) {
    // Sparkle side is 1 to 12 pixels, scaled from the sparkle drawable without filtering.
    int size = random.nextInt(12) + 1;
    return Bitmap.createScaledBitmap(sparkle, size, size, false);
  }
}
