/*
 * Lists the device's launcher activities in a RecyclerView grid whose column count is set once,
 * after the first layout, from the screen width. A background task queries activities for
 * MAIN/LAUNCHER, builds one Applicationhelper per activity with label, icon and package, and
 * publishes each. onProgressUpdate appends each item on the UI thread to the list shared with
 * AllAppsAdapter and refreshes it, so the grid fills while apps load. Item clicks do nothing, and
 * long clicks report unhandled.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.ViewTreeObserver;

import com.calnovex.assistivetouchforphone8os11.applist.AllAppsAdapter;
import com.calnovex.assistivetouchforphone8os11.applist.Applicationhelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Main3Activity extends AppCompatActivity implements AllAppsAdapter.ViewHolder.ClickListener  {

    Toolbar toolbar;
    private ArrayList<Applicationhelper> application;
    RecyclerView mRecyclerView;
    AllAppsAdapter mAdapter_apps;
    private PackageManager packageManager = null;
    Loadapplication loadApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        getResources().getString(R.string.app_name);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null){
            toolbar.setTitle("Fingerprint Launcher");
            setSupportActionBar(toolbar);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_allapps);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the span count is computed after the first
                // layout only.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Display display = getWindowManager().getDefaultDisplay();
                Point output = new Point();
                display.getSize(output);

                int width = output.x;
                // Divides the screen width in pixels by the column width dimension in pixels, then
                // floors the result. For example, 1080 / 300 = 3.6 gives 3 columns. A column wider
                // than the screen gives 0, which falls back to 3.
                int spanCount = (int) Math.floor(width / getResources().getDimension(R.dimen.column_width_category));
                Log.i("newSpanCount",""+spanCount);
                if (spanCount == 0){

                    mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
                }
                else{
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
                }

            }

        });


        packageManager = getPackageManager();

        application = new ArrayList<>();
        // The adapter is given the same list object the task appends to, so notifyDataSetChanged
        // sees new entries without handing over a new list.
        mAdapter_apps = new AllAppsAdapter(this, application, null);
        mRecyclerView.setAdapter(mAdapter_apps);
        loadApps = new Loadapplication();
        loadApps.execute();


    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    class Loadapplication extends AsyncTask<Void, Applicationhelper, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Applicationhelper> installedApps = new ArrayList<>();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            //  get a list of launcher activities.
            List<ResolveInfo> packages = getApplicationContext().getPackageManager()
                    .queryIntentActivities(mainIntent, 0);
            // Each ResolveInfo is one launcher activity, so a package with two launcher activities
            // yields two entries.
            Iterator<ResolveInfo> iterator = packages.iterator();
            while (iterator.hasNext()) {
                ResolveInfo app = iterator.next();
                Applicationhelper appinfo = new Applicationhelper();
                String name = app.loadLabel(packageManager).toString();
                appinfo.setName(name);
                appinfo.setIcon(app.loadIcon(packageManager));
                String packagename = app.activityInfo.packageName;
                appinfo.setPackageName(packagename);
                // Hands the item to onProgressUpdate on the main thread. The shared list is never
                // touched from the background thread.
                publishProgress(appinfo);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Applicationhelper... values) {
            super.onProgressUpdate(values);
            // Exactly one item is published per call, so only values[0] is read.
            application.add(values[0]);
            mAdapter_apps.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
