/*
 * Stand-in for the support library's ViewPager: shows the adapter's pages one at a time (the
 * current one visible, its neighbours kept ready but invisible). A horizontal swipe or
 * setCurrentItem moves between them and tells the listeners onPageSelected.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {

    /** Page change listener. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<Object> items = new SparseArray<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private PagerAdapter shown;
    private int current;
    private float downX, downY;
    private long downTime;
    private final int touchSlop;
    private final float flingSpeed;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingSpeed = 400 * getResources().getDisplayMetrics().density;
    }

    /** Callable from any thread: the pages are built on the main thread. */
    public void setAdapter(final PagerAdapter adapter) {
        this.adapter = adapter;
        onMain(() -> {
            for (int i = 0; i < items.size(); i++) {
                shown.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            items.clear();
            shown = adapter;
            current = 0;
            if (adapter != null) {
                adapter.pager = this;
            }
            populate();
        });
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, shown == null ? 0 : shown.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener l : listeners) {
            l.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    void dataSetChanged() {
        onMain(() -> {
            current = Math.max(0, Math.min(current, shown.getCount() - 1));
            populate();
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Keeps the current page and its neighbours, and shows only the current one. */
    private void populate() {
        int count = shown == null ? 0 : shown.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - current) > 1 || position >= count) {
                shown.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (items.indexOfKey(position) < 0) {
                items.put(position, shown.instantiateItem(this, position));
            }
        }
        Object page = items.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(page != null && shown.isViewFromObject(child, page) ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /** Takes over a touch that moves sideways more than the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    /** A swipe past a third of the width, or a fast one, moves to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float speed = Math.abs(dx) * 1000 / Math.max(1, ev.getEventTime() - downTime);
            if (Math.abs(dx) > touchSlop && (Math.abs(dx) > getWidth() / 3f || speed > flingSpeed)) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTime = ev.getEventTime();
    }
}
