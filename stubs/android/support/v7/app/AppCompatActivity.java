/*
 * Stand-in for the support library's AppCompatActivity, built on the framework Activity: the
 * toolbar becomes the window's action bar, and the activity hosts the stand-in v4 fragments,
 * handing each result back to the fragment that asked for it and destroying their views with it.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;

import java.util.ArrayList;

public class AppCompatActivity extends Activity {

    private final SparseArray<Fragment> requesters = new SparseArray<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /** Called by a fragment whose view this activity hosts. */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Fragment fragment : fragments) {
            fragment.onDestroyView();
        }
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        requesters.put(requestCode, fragment);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = requesters.get(requestCode);
        if (fragment != null) {
            requesters.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
