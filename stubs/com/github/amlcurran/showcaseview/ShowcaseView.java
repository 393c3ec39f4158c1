/*
 * Stand-in for the showcase library's ShowcaseView: a dark overlay over the
 * activity's content with a clear circle around the target, a title, a text and a button that
 * calls the listener given with setOnClickListener.
 */
package com.github.amlcurran.showcaseview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowcaseView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final LinearLayout box;
    private final TextView title;
    private final TextView text;
    private final Button button;
    private final float radius;
    private float x, y;
    private boolean hasTarget;

    /** Creates the overlay and lays it over the activity's content. */
    public ShowcaseView(Activity activity) {
        super(activity);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0xdd000000);
        radius = 48 * getResources().getDisplayMetrics().density;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        title = new TextView(activity);
        title.setTextSize(22);
        text = new TextView(activity);
        button = new Button(activity);
        box.addView(title);
        box.addView(text);
        LinearLayout.LayoutParams end = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        end.gravity = Gravity.END;
        box.addView(button, end);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setTextColor(0xffffffff);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Highlights the target, moving the circle there smoothly if animate is set. */
    public void setShowcase(final ViewTarget target, final boolean animate) {
        if (!isLaidOut()) {
            // place it once the layout has given the target its position
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setShowcase(target, animate);
                }
            });
            return;
        }
        Point point = target.getPoint();
        int[] own = new int[2];
        getLocationInWindow(own);
        final float toX = point.x - own[0], toY = point.y - own[1];
        ((LayoutParams) box.getLayoutParams()).gravity = toY > getHeight() / 2 ? Gravity.TOP : Gravity.BOTTOM;
        box.requestLayout();
        if (animate && hasTarget) {
            final float fromX = x, fromY = y;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                moveTo(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
            });
            animator.start();
        } else {
            moveTo(toX, toY);
        }
        hasTarget = true;
    }

    private void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.INVERSE_WINDING);
        if (hasTarget) {
            path.addCircle(x, y, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    /** Takes the overlay colour (android:colorBackground) and text colour (android:textColor) from a style. */
    public void setStyle(int styleRes) {
        // attributes in ascending id order, as obtainStyledAttributes needs
        TypedArray a = getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
        paint.setColor(a.getColor(0, paint.getColor()));
        setTextColor(a.getColor(1, title.getCurrentTextColor()));
        a.recycle();
        invalidate();
    }

    private void setTextColor(int color) {
        title.setTextColor(color);
        text.setTextColor(color);
    }

    public void setContentTitle(CharSequence s) {
        title.setText(s);
    }

    public void setContentText(CharSequence s) {
        text.setText(s);
    }

    public void setButtonText(CharSequence s) {
        button.setText(s);
    }

    /** The button's listener; taps elsewhere on the overlay are swallowed. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /** Hides the overlay. */
    public void hide() {
        setVisibility(GONE);
    }
}
