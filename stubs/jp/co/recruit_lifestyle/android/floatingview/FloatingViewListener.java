/*
 * Stand-in for the floating-view library's FloatingViewListener.
 */
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {

    /** Called when the floating view was dropped on the trash. */
    void onFinishFloatingView();
}
