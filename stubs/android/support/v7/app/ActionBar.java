/*
 * Stand-in for the support library's action bar, as getSupportActionBar() returns it: the short
 * member names set the framework action bar's title and its Up arrow.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void c(boolean homeButtonEnabled) {
        bar.setHomeButtonEnabled(homeButtonEnabled);
    }
}
