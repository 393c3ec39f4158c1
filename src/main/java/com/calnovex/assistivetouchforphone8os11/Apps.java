/*
 * Shows nine app shortcut slots in a grid, filled from the first nine rows of the "tblfinger"
 * table. Tapping a filled slot launches that package and broadcasts "close_toucher". Tapping an
 * "add" slot records the slot number and starts the Apppicker service. Tapping position 4 opens
 * this app's own launch screen. Long-pressing another slot resets its row to "none" and broadcasts
 * "refresh_application", which this class's receiver answers by rereading the table and installing
 * a new adapter. The applist field is shared by the adapter and every handler, all indexing it by
 * slot position. A second path drives nine separate image views through onClick, setapplication
 * and the Loadapps task.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.calnovex.assistivetouchforphone8os11.applist.AppIconRequestHandler;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.Apppicker;

import java.util.ArrayList;

public class Apps extends RelativeLayout implements View.OnClickListener{

    ImageView img_back;
    ImageView img_eight;
    ImageView img_first;
    ImageView img_five;
    ImageView img_fourth;
    ImageView img_second;
    ImageView img_seven;
    ImageView img_six;
    ImageView img_third;
    /**
     * The fields are still null when this initializer runs, so the array starts as nine nulls;
     * Loadapps later writes into the array itself, and the named fields stay null.
     */
    ImageView[] imgs = {img_first, img_second, img_third, img_fourth, img_five, img_six, img_seven, img_eight, img_back};
    /**
     * Index i here pairs with imgs[i], so both arrays must keep the same order and length.
     */
    int[] img_id = {R.id.img_first, R.id.img_second, R.id.img_third, R.id.img_four, R.id.img_five, R.id.img_six,
            R.id.img_seven, R.id.img_eight, R.id.img_back};
    GridView apps;
    ArrayList<String> applist;
    Context mcontext;
    View getview;
    /**
     * Set by a long press so the item click that may follow the same touch is skipped.
     */
    Boolean islong=false;

    /**
     * The passed view is the inflated panel; grid_apps and the image ids are looked up in it, not
     * in this layout.
     */
    public Apps(Context mcontext, View view) {
        super(mcontext);
        this.mcontext = mcontext;
        this.getview = view;
        apps = (GridView) view.findViewById(R.id.grid_apps);

        // applist must be filled before the adapter is set, because the adapter reads the field
        // directly for its count and rows.
        applist = getdata();
        GridViewAdapter adapter = new GridViewAdapter(this.mcontext);
        apps.setAdapter(adapter);

        apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // A long press sets islong; the click that follows it only clears the flag, so
                // exactly one click is swallowed per long press.
                if (!islong) {
                    ImageView img = (ImageView) view.findViewById(R.id.img_doemon);

                    // Position 4 is the fixed settings tile, whatever the table holds for that
                    // row.
                    if (position == 4) {
                        PackageManager manager = mcontext.getPackageManager();
                        Intent i = manager.getLaunchIntentForPackage(mcontext.getPackageName());
                        mcontext.startActivity(i);
                        Intent closeIntent = new Intent("close_toucher");
                        mcontext.sendBroadcast(closeIntent);
                    } else if (applist.get(apps.getPositionForView(view)).equalsIgnoreCase("add")) {
                        launchapppicker(position);
                    } else {

                        // Any exception from resolving or starting the package is caught and shown
                        // as a toast, and the panel is still closed afterwards.
                        try {
                            PackageManager manager = mcontext.getPackageManager();
                            Intent i = manager.getLaunchIntentForPackage(applist.get(position));
                            mcontext.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(mcontext, "Unable to open application try again", Toast.LENGTH_SHORT).show();

                        }
                        Intent closeIntent = new Intent("close_toucher");
                        mcontext.sendBroadcast(closeIntent);
                    }

                }else{
                    islong=false;
                }

            }
        });

        apps.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                islong=true;
                // The settings tile at position 4 cannot be cleared.
                if (position!=4) {
                    ContentValues cv = new ContentValues();
                    cv.put("package_name", "none");

                    DataBase db = new DataBase(mcontext);
                    db.open();
                    // Every row holding this package name is set to "none", so a package stored in
                    // two slots clears both. sqlEscapeString quotes the name, so the value is
                    // compared as a literal.
                    db.update("tblfinger", cv, "package_name = " + DatabaseUtils.sqlEscapeString(applist.get(apps.getPositionForView(view))));
                    db.close();

                    Intent refreshIntent = new Intent("refresh_application");
                    mcontext.sendBroadcast(refreshIntent);
                }
                // Returning false leaves the touch unconsumed, so the item click listener can
                // still fire; the islong flag covers that case.
                return false;
            }
        });


        // From here on, any "refresh_application" broadcast rebuilds the grid, until the panel's
        // window is removed and takes the grid with it.
        mcontext.registerReceiver(refresh_application, new IntentFilter("refresh_application"));
        // Unregistering on detach pairs with the registration above; the receiver is only removed
        // when the grid leaves its window.
        apps.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mcontext.unregisterReceiver(refresh_application);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_first:

                // The slot is treated as empty when its image shows the ic_add drawable, judged by
                // the image, not by applist. Comparing constant states works because drawables
                // loaded from the same resource share one.
                if(imgs[0].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    // Slot numbers passed to the picker here count from 1, so img_first sends 1
                    // while applist is read at index 0.
                    launchapppicker(1);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(0));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_second:

                if(imgs[1].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(2);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(1));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_third:

                if(imgs[2].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(3);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(2));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_four:

                if(imgs[3].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(4);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(3));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_five:

                if(imgs[4].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(5);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(4));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_six:

                if(imgs[5].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(6);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(5));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_seven:

                if(imgs[6].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(7);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(6));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_eight:

                if(imgs[7].getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_add).getConstantState()){
                    launchapppicker(8);
                }else {

                    PackageManager manager = mcontext.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(applist.get(7));
                    mcontext.startActivity(i);

                    Intent closeIntent = new Intent("close_toucher");
                    mcontext.sendBroadcast(closeIntent);
                }
                break;
            case R.id.img_back:
                // The back image does not depend on applist; it always reopens this app and closes
                // the panel.
                PackageManager manager = mcontext.getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(mcontext.getPackageName());
                mcontext.startActivity(i);

                Intent closeIntent = new Intent("close_toucher");
                mcontext.sendBroadcast(closeIntent);
                break;

        }

    }

    /**
     * Rereads the table, then sets each image view to the installed app's icon or to ic_add. A
     * package that is no longer installed is also deleted from the table.
     */
    private void setapplication() {
        applist = getdata();
        for (int i = 0; i < applist.size(); i++) {
            String name = applist.get(i);
            String img = name;

            // Uses the package manager to check the package before asking for its icon.
            if (appInstalledOrNot(img)) {
                Drawable icon = null;

                try {
                    icon = mcontext.getPackageManager().getApplicationIcon(name);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package vanishes between the check and this call, icon stays null and
                    // the image is cleared.
                    e.printStackTrace();
                }
                imgs[i].setImageDrawable(icon);
            } else {
                // Removing the entry shortens applist while the loop is still running over it by
                // index.
                applist.remove(name);
                imgs[i].setImageResource(R.drawable.ic_add);
                delete(name);
            }
        }
    }

    /**
     * Builds a nine-entry list in row order. "none" becomes "add", "back" stays "back", and any
     * other value is kept as a package name. The case-insensitive comparisons mean "NONE" maps to
     * "add" as well.
     */
    private ArrayList<String> getdata() {
        ArrayList<String> applist = new ArrayList<>();
        DataBase db = new DataBase(mcontext);
        db.open();


        Cursor c;
        c = db.fetchAll("tblfinger");
        int count = 0;
        Log.i("count", c.getCount() + "");
        // The first nine rows map to the grid slots
        while (count < 9) {
            // The moveToPosition result is not checked, so the cursor must hold at least nine rows
            // for the reads below.
            c.moveToPosition(count);

            if (c.getString(c.getColumnIndex("package_name")).equalsIgnoreCase("none")) {
                applist.add("add");
            } else if (c.getString(c.getColumnIndex("package_name")).equalsIgnoreCase("back")) {
                applist.add("back");
            } else {
                try {
                    // If this read throws, the slot falls back to "add" instead of aborting the
                    // list.
                    applist.add(c.getString(c.getColumnIndex("package_name")));
                } catch (Exception ex) {
                    applist.add("add");
                }
            }

            count++;
        }
        c.close();
        db.close();
        return applist;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * mapped to false. GET_ACTIVITIES only widens what is fetched, not the check.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mcontext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Removes every row whose package_name equals the name, with the value quoted by
     * sqlEscapeString.
     */
    private void delete(String name) {
        DataBase db = new DataBase(mcontext);
        db.open();
        Boolean ans = db.delete("tblfinger", "package_name = " + DatabaseUtils.sqlEscapeString(name), null);
        db.close();
    }

    // BroadCast receiver
    private final BroadcastReceiver refresh_application = new BroadcastReceiver() {

        // Replaces applist before creating the adapter, since the new adapter reads the field for
        // its count and items.
        @Override
        public void onReceive(final Context context, Intent intent) {
            applist = getdata();
            GridViewAdapter adapter = new GridViewAdapter(mcontext);
            apps.setAdapter(adapter);
        }
    };

    /**
     * Binds the nine slot images by id and makes this class their click listener, then fills them
     * through setapplication.
     */
    private class Loadapps extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // imgs and img_id are walked together, so imgs[i] gets the view with id img_id[i].
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = (ImageView) getview.findViewById(img_id[i]);
                imgs[i].setOnClickListener(Apps.this);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after every image has been bound, so setapplication can write into imgs.
            setapplication();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Saves the chosen slot under "pos" in the "app_pos" preferences, then starts the Apppicker
     * service.
     */
    private void launchapppicker(int n) {
        SharedPreferences.Editor preferences = mcontext.getSharedPreferences("app_pos", Context.MODE_PRIVATE).edit();
        preferences.putInt("pos", n);
        // commit writes synchronously, so the slot is stored before the service is started.
        preferences.commit();
        Intent i = new Intent(mcontext, Apppicker.class);
        mcontext.startService(i);
    }

    /**
     * Each refresh builds a new adapter; all of them share one icon loader.
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * Static, so one Picasso instance with its cache serves every adapter built by refreshes.
         */
        private static Picasso mPicasso;
        Context activity;
        private LayoutInflater inflater = null;

        public GridViewAdapter(Context act) {
            activity = act;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Only the first adapter builds the instance; later contexts passed in are not used
            // for it.
            if (mPicasso == null) {
                Picasso.Builder builder = new Picasso.Builder(act);
                // Registers the handler for "app-icon:" requests made in getView, built on the
                // application context.
                builder.addRequestHandler(new AppIconRequestHandler(act.getApplicationContext()));


                // Picasso's LruCache size is in bytes, so icons share about 2.5 MB of memory.
                builder.memoryCache(new LruCache(2500000));

                mPicasso = builder.build();
            }
        }

        @Override
        public int getCount() {
            // With getdata this is always nine.
            return applist.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position; callers read applist themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView txt_name;
            ImageView img;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.doemon_item, null);
            }
            // A new holder is made on every call and never stored, so recycled views are searched
            // again each time.
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img_doemon);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            // The icon size comes from "appiconsize" in the "start" preferences.
            SharedPreferences preferences=mcontext.getSharedPreferences("start",Context.MODE_PRIVATE);
            float m=getResources().getDisplayMetrics().density;
            // 0 is normal, 1 small and 2 large; any other value leaves the inflated size as it is.
            // The dimension is multiplied by the density m, so a value of 40 at density 2.0 gives
            // 80 pixels.
            switch (preferences.getInt("appiconsize",0)){
                case 0:
                    holder.img.getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_normal)*m);
                    holder.img.getLayoutParams().width=(int)(getResources().getDimension(R.dimen.app_icon_size_normal)*m);
                    break;
                case 1:
                    holder.img.getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_small)*m);
                    holder.img.getLayoutParams().width=(int)(getResources().getDimension(R.dimen.app_icon_size_small)*m);
                    break;
                case 2:
                    holder.img.getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_large)*m);
                    holder.img.getLayoutParams().width=(int)(getResources().getDimension(R.dimen.app_icon_size_large)*m);
                    break;
            }

            // Position 4 always shows the settings tile.
            if (position != 4) {

                // An "add" slot changes only the image, so a reused view keeps whatever label it
                // last had.
                if (applist.get(position).equalsIgnoreCase("add")) {
                    holder.img.setImageResource(R.drawable.ic_add);
                } else {
                    final PackageManager packageManager = activity.getPackageManager();
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(applist.get(position),
                                0);

                    } catch (final PackageManager.NameNotFoundException ignored) {
                    }
                    // When the package lookup fails the label becomes "???".
                    final String applicationName = (String) (applicationInfo != null ?
                            packageManager.getApplicationLabel(applicationInfo) : "???");


                    // An installed package gets its icon directly from the package manager.
                    // Otherwise the icon is requested through Picasso.
                    if (applicationInfo != null) {
                        holder.img.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                    } else {

                        // The "app-icon:" URI is served by AppIconRequestHandler. OFFLINE keeps
                        // the load from going to the network, fit scales the icon to the view, and
                        // the launcher mipmap shows until it loads.
                        mPicasso.load("app-icon:" + applist.get(position)).networkPolicy(NetworkPolicy.OFFLINE).fit().placeholder(R.mipmap.launcher).into(holder.img);

                    }


                    holder.txt_name.setText(applicationName + "");


                }
            } else {
                // The settings tile uses this app's launcher icon and a fixed label.
                holder.img.setImageResource(R.mipmap.ic_launcher);
                holder.txt_name.setText("Settings");
            }
            return convertView;
        }
    }
}
