/*
 * Shows a grid of installed apps that have a launch intent and lets the user toggle a selection of
 * them. The selected package names are kept as one comma-separated string under key "apppackage"
 * in the private "pref" preferences. onCreate starts LoadApplications, which filters the installed
 * applications in the background into the applist field. Its onPostExecute then reads the saved
 * string and builds GridViewAdapter from both. The adapter holds the selection as a list and as a
 * string side by side, and writes the string back on every tap. Icons come through a Picasso
 * instance built with AppIconRequestHandler and the offline network policy.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.calnovex.assistivetouchforphone8os11.applist.AppIconRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main2Activity extends AppCompatActivity {

    RelativeLayout lyout_splash;
    Toolbar toolbar;
    GridView gridView;
    private PackageManager packageManager = null;
    private ArrayList<ApplicationInfo> applist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Fingerprint Launcher");
            setSupportActionBar(toolbar);
        }
        gridView = (GridView) findViewById(R.id.apps_grid);
        lyout_splash = (RelativeLayout) findViewById(R.id.lyout_spalsh);
        packageManager = getPackageManager();
        new LoadApplications().execute();

    }

    /**
     * Keeps only apps for which the package manager returns a launch intent. An entry whose lookup
     * throws is skipped and its stack trace printed, so one bad package does not abort the scan.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(
            List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    private String getpreferences(String key) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        // Returns "0" when nothing is saved, so on a first run the adapter's selection list is
        // ["0"], which matches no package name.
        return prefs.getString(key, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, here on the UI thread from the click
        // handler.
        editor.commit();
    }

    /**
     * Backs one grid cell per entry of applist. The selection lives in two forms: mShareapps for
     * membership checks and packagenames as the string that gets persisted.
     */
    public class GridViewAdapter extends BaseAdapter {

        private Activity activity;
        public ArrayList<String> mShareapps = new ArrayList<String>();
        public ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        private LayoutInflater inflater = null;
        PackageManager packageManager;
        String packagenames;
        private Picasso mPicasso;

        public GridViewAdapter(Activity activity,
                               ArrayList<ApplicationInfo> applist, String packagename) {
            this.activity = activity;
            this.applist = applist;
            // Splitting on commas turns a saved value such as "0,com.a,com.b" into
            // ["0","com.a","com.b"].
            this.mShareapps = convertToArray(packagename);
            this.packagenames = packagename;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            packageManager = activity.getPackageManager();
            Picasso.Builder builder = new Picasso.Builder(
                    activity);
            builder.addRequestHandler(new AppIconRequestHandler(activity));
            // Picasso's LruCache size is in bytes, so decoded icons are held in memory up to about
            // 2.5 MB.
            builder.memoryCache(new LruCache(
                    2500000));
            mPicasso = builder.build();
        }

        private ArrayList<String> convertToArray(String value) {
            String[] Values;
            Values = value.split(",");
            return new ArrayList<String>(
                    Arrays.asList(Values));
        }

        /**
         * Joins with commas and no leading or trailing comma. For example, ["0","com.a"] becomes
         * "0,com.a" and an empty list becomes "".
         */
        private String convertToString(
                ArrayList<String> list) {
            StringBuilder stringBuilder = new StringBuilder();
            String delimiter = "";
            for (String Str : list) {
                stringBuilder.append(delimiter);
                stringBuilder.append(Str);
                delimiter = ",";
            }
            return stringBuilder.toString();
        }

        @Override
        public int getCount() {

            return applist.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the ApplicationInfo at it.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell is reused when offered. Otherwise a new one is inflated without
                // a parent.
                convertView = inflater.inflate(R.layout.gridview_item, null);
            }
            // A new holder is built and its views looked up on every bind. The click listener set
            // below captures this holder, so a recycled cell's old listener is replaced with one
            // tied to the current state.
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.lyout_check = (RelativeLayout) convertView
                    .findViewById(R.id.selected_overlay);
            // Loads the "app-icon:" URI for the package through the Picasso instance that has the
            // app-icon handler. The offline policy keeps Picasso from fetching it over the
            // network, and the launcher placeholder shows until the icon is ready.
            mPicasso.load("app-icon:" + applist.get(position).packageName).networkPolicy(NetworkPolicy.OFFLINE)
                    .fit().placeholder(R.mipmap.launcher)
                    .into(holder.img);
            holder.txt_name.setText(applist.get(position).loadLabel(
                    packageManager));
            // The checked state is rebuilt from the selection list on each bind, so the overlay
            // stays correct after scrolling and cell reuse.
            if (mShareapps.contains(applist.get(position).packageName)) {
                holder.lyout_check.setVisibility(View.VISIBLE);
                holder.ischecked = true;
            } else {
                holder.lyout_check.setVisibility(View.GONE);
                holder.ischecked = false;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The clicked item is found again with getPositionForView on the clicked view
                    // instead of the captured position argument.
                    if (!holder.ischecked) {
                        holder.lyout_check.setVisibility(View.VISIBLE);
                        holder.ischecked = true;
                        mShareapps
                                .add(applist.get(
                                        gridView.getPositionForView(v)).packageName);
                        // Selecting appends ",package" to the current string instead of rebuilding
                        // it. Starting from the default "0", picking com.a saves "0,com.a".
                        packagenames = packagenames + ","
                                + applist.get(
                                gridView.getPositionForView(v)).packageName;
                        SavePreferences("apppackage", packagenames);
                    } else {
                        holder.lyout_check.setVisibility(View.GONE);
                        holder.ischecked = false;
                        mShareapps
                                .remove(applist.get(
                                        gridView.getPositionForView(v)).packageName);
                        // Deselecting rebuilds the string from the list. Removing com.a from
                        // ["0","com.a"] saves "0". remove(Object) drops only the first matching
                        // entry.
                        packagenames = convertToString(mShareapps);
                        SavePreferences("apppackage", packagenames);
                    }
                }
            });
            return convertView;

        }

        /**
         * Per-bind view references plus the checked flag. ischecked is always set in getView
         * before the click listener reads it.
         */
        public class ViewHolder {

            ImageView img;
            TextView txt_name;
            RelativeLayout lyout_check;
            Boolean ischecked;
        }
    }

    /**
     * Runs the package scan off the main thread, then builds the adapter and swaps the splash for
     * the grid on the main thread in onPostExecute.
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected Void doInBackground(Void... params) {
            // Scans every installed application with its metadata. The result replaces the
            // activity's applist field, which onPostExecute reads.
            applist = checkForLaunchIntent(packageManager
                    .getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private String convertToString(
                ArrayList<String> list) {
            StringBuilder stringBuilder = new StringBuilder();
            String delimiter = "";
            for (String Str : list) {
                stringBuilder.append(delimiter);
                stringBuilder.append(Str);
                delimiter = ",";
            }
            return stringBuilder.toString();
        }

        private ArrayList<String> convertToArray(String value) {
            String[] Values;
            Values = value.split(",");
            return new ArrayList<String>(
                    Arrays.asList(Values));
        }

        @Override
        protected void onPostExecute(Void result) {
            // The toolbar and grid are shown, and the splash hidden, only once the filtered list
            // exists.
            toolbar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            String packagenames = getpreferences("apppackage");

            GridViewAdapter adapter = new GridViewAdapter(Main2Activity.this, applist,
                    packagenames);
            gridView.setAdapter(adapter);
            lyout_splash.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
