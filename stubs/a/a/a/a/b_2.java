/*
 * Stand-in for the floating-view library's FloatingViewListener.
 */
package a.a.a.a;

public interface b_2 {

    /** Called when the floating view was dropped on the trash. */
    void onFinishFloatingView();
}
