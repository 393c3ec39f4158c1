package com.hanks.htextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.R;
import com.hanks.htextview.animation.ScaleText;
import com.hanks.htextview.animation.ShimmerText;
import com.hanks.htextview.animation.SparkleText;
import com.hanks.htextview.animation.TextAnimator;
import com.hanks.htextview.animation.TypewriterText;

/**
 * TextView that animates each text change given to animateText(CharSequence), with the animation its
 * animateType attribute names (scale by default). The animation draws the text.
 */
public class HTextView extends TextView {

    private final TextAnimator animator;

    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HTextView);
        int type = a.getInt(R.styleable.HTextView_animateType, 0);
        a.recycle();
        switch (type) {
            case 1:
                animator = new ShimmerText();
                break;
            case 2:
                animator = new SparkleText();
                break;
            case 3:
                animator = new TypewriterText();
                break;
            default:
                animator = new ScaleText();
        }
        animator.init(this);
    }

    /**
     * Animates from the text shown now to text.
     */
    public void animateText(CharSequence text) {
        animator.animateText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        animator.onDraw(canvas);
    }
}
