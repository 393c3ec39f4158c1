package com.hanks.htextview.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.util.CharacterDiffResult;
import com.hanks.htextview.util.CharacterUtils;

import java.util.List;

/**
 * Base of the HTextView animations: keeps the old and new text, their paints, character widths,
 * the characters they share, and where each is drawn. Subclasses draw the frames.
 */
public abstract class TextAnimator {

    protected HTextView view;
    protected CharSequence text;
    protected CharSequence oldText = "";
    protected Paint textPaint;
    protected Paint oldPaint;
    protected float textSize;
    /** Baseline and the left edges of the new and the old text. */
    protected float x, y, oldX;
    protected float[] newCharWidths;
    protected float[] oldCharWidths;
    protected List<CharacterDiffResult> diffs;

    /** Sets up the subclass once the view and paints are known. */
    protected abstract void init();

    /** Starts the animation to text. */
    protected abstract void onTextChange(CharSequence text);

    /** Readies a change from oldText to text before it starts. */
    protected abstract void prepare(CharSequence oldText);

    /** Draws one frame. */
    protected abstract void draw(Canvas canvas);

    /**
     * Takes the view's colour and typeface, then animates the view's current text in.
     */
    public void init(HTextView view) {
        this.view = view;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(view.getCurrentTextColor());
        textPaint.setTypeface(view.getTypeface());
        oldPaint = new Paint(textPaint);
        text = "";
        init();
        animateText(view.getText());
    }

    /**
     * Shows newText in the view and animates the change from the text shown before.
     */
    public void animateText(CharSequence newText) {
        oldText = text;
        text = newText;
        view.setText(newText);
        textSize = view.getTextSize();
        textPaint.setTextSize(textSize);
        oldPaint.setTextSize(textSize);
        newCharWidths = widths(text, textPaint);
        oldCharWidths = widths(oldText, oldPaint);
        diffs = CharacterUtils.diff(oldText, text);
        prepare(oldText);
        onTextChange(newText);
    }

    /**
     * Places both texts in the view as its gravity says, then draws the frame.
     */
    public void onDraw(Canvas canvas) {
        x = startX(newCharWidths);
        oldX = startX(oldCharWidths);
        y = view.getBaseline();
        draw(canvas);
    }

    private static float[] widths(CharSequence text, Paint paint) {
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, 0, text.length(), widths);
        return widths;
    }

    private float startX(float[] widths) {
        float width = 0;
        for (float w : widths) {
            width += w;
        }
        float left = view.getCompoundPaddingLeft();
        float space = view.getWidth() - left - view.getCompoundPaddingRight() - width;
        int gravity = Gravity.getAbsoluteGravity(view.getGravity(), view.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            return left + space / 2;
        }
        return gravity == Gravity.RIGHT ? left + space : left;
    }
}
