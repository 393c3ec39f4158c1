/*
 * Stand-in for the floating-view library's FloatingViewManager: shows a view as a draggable overlay
 * window with a trash target at the bottom of the screen; dropping the view on it ends the view, and
 * letting it go elsewhere moves it to the nearest side edge.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatingViewManager {

    /** Options for a floating view. */
    public static class Options {
        /** Animates the first move to the edge; the stand-in places the view without animation. */
        public boolean animateInitialMove;
    }

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager wm;
    private int trashRes, trashActionRes;
    private View view;
    private WindowManager.LayoutParams params;
    private ImageView trash;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Trash image while nothing is over it. */
    public void setFixedTrashIconImage(int drawableRes) {
        trashRes = drawableRes;
    }

    /** Trash image while the view is over it. */
    public void setActionTrashIconImage(int drawableRes) {
        trashActionRes = drawableRes;
    }

    private static WindowManager.LayoutParams window(int flags) {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(-2, -2, type,
                flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /** Shows the view as a draggable overlay window. */
    public void addViewToWindow(View floating, Options options) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        trash = new ImageView(context);
        trash.setImageResource(trashRes);
        trash.setVisibility(View.GONE);
        WindowManager.LayoutParams tp = window(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        tp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tp.y = (int) (16 * dm.density);
        wm.addView(trash, tp);
        view = floating;
        params = window(0);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.y = dm.heightPixels / 2;
        wm.addView(view, params);
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            int startX, startY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                }
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (!dragging && action == MotionEvent.ACTION_MOVE && Math.hypot(dx, dy) > slop) {
                    // From here on the view gets no click: it is being dragged.
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    trash.setVisibility(View.VISIBLE);
                }
                if (!dragging) {
                    return false;
                }
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                boolean over = overTrash(dm);
                if (action == MotionEvent.ACTION_MOVE) {
                    trash.setImageResource(over ? trashActionRes : trashRes);
                    wm.updateViewLayout(view, params);
                } else {
                    trash.setVisibility(View.GONE);
                    trash.setImageResource(trashRes);
                    dragging = false;
                    if (over && action == MotionEvent.ACTION_UP) {
                        listener.onFinishFloatingView();
                        return true;
                    }
                    params.x = params.x + view.getWidth() / 2 < dm.widthPixels / 2 ? 0
                            : dm.widthPixels - view.getWidth();
                    wm.updateViewLayout(view, params);
                }
                return true;
            }
        });
    }

    /** True when the view's rectangle meets the trash image's. */
    private boolean overTrash(DisplayMetrics dm) {
        int tw = trash.getDrawable().getIntrinsicWidth(), th = trash.getDrawable().getIntrinsicHeight();
        float tx = dm.widthPixels / 2f, ty = dm.heightPixels - 16 * dm.density - th / 2f;
        float vx = params.x + view.getWidth() / 2f, vy = params.y + view.getHeight() / 2f;
        return Math.abs(tx - vx) < (tw + view.getWidth()) / 2f && Math.abs(ty - vy) < (th + view.getHeight()) / 2f;
    }

    /** 1 shows the floating view (with its current size), 2 hides it. */
    public void setDisplayMode(int mode) {
        view.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (mode == 1) {
            wm.updateViewLayout(view, params);
        }
    }

    /** Removes the floating view and the trash. */
    public void removeAllViewToWindow() {
        wm.removeView(view);
        wm.removeView(trash);
    }
}
