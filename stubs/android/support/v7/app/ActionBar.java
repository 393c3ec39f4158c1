/*
 * Stand-in for the support library's action bar, as getSupportActionBar() returns it: sets the
 * framework action bar's title and its Up arrow.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean homeButtonEnabled) {
        bar.setHomeButtonEnabled(homeButtonEnabled);
    }
}
