/*
 * Shows a full-screen overlay window listing launchable apps in a grid with a search box, so the
 * user can pick one app for a slot. onStartCommand builds the window and starts LoadApplications,
 * which streams apps into the shared application list on the main thread. Typing a query swaps in
 * an adapter holding the matching subset. Tapping an app writes its package name into the
 * tblfinger row at the slot saved in app_pos preferences, closes the window and broadcasts
 * "refresh_application". The close icon, the back arrow, the Back key and the Home key all lead to
 * closeapppicker.
 */
package com.calnovex.assistivetouchforphone8os11.service;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.applist.AllAppsAdapter_popup;
import com.calnovex.assistivetouchforphone8os11.applist.Applicationhelper;
import com.calnovex.assistivetouchforphone8os11.applist.Appshelper;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.util.ArrayList;
import java.util.List;

public class Apppicker extends Service implements View.OnKeyListener,AllAppsAdapter_popup.ViewHolder.ClickListener {

    View app_popup;
    List<ApplicationInfo> All_applist=null;

    /**
     * Filled only by checkForLaunchIntent, with one entry per launchable app whose package is not
     * already in tblfinger.
     */
    ArrayList<Appshelper>	apps = new ArrayList<Appshelper>();
    /**
     * Package names held by tblfinger: replaced with the table's contents when loading finishes,
     * and extended with each app the user picks.
     */
    public ArrayList<String> packages = new ArrayList<String>();

    /**
     * Labels of the apps that match the current search query; rebuilt on every text change.
     */
    public ArrayList<String> names = new ArrayList<String>();

    private PackageManager packageManager = null;
    RecyclerView mrecyclerView;

    /**
     * Full list of pickable apps, shared by the loader, which appends to it, and by the search
     * filter, which reads it. Only the initial adapter shows it directly.
     */
    private ArrayList<Applicationhelper> application=null;
    /**
     * Replaced on each query change, so a position in onItemClicked indexes whichever list is on
     * screen, filtered or full.
     */
    AllAppsAdapter_popup mAdapter_apps;

    RelativeLayout lyout_prog;

    ImageView img_close,img_back_app,img_search;
    SearchView search;

    TextView txt_title;


    private WindowManager.LayoutParams mLayoutParams;

    private WindowManager wm;
    /**
     * Reports Home presses so the overlay can close itself, because the Home key does not reach
     * onKey.
     */
    HomeWatcher watch;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onItemClicked( int position) {

        // The keyboard is hidden first so it does not stay on screen after the window is removed.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        packages.add(mAdapter_apps.getApps().get(position).getPackageName());
        // The row is written before the broadcast, so receivers of "refresh_application" read the
        // new package name.
        insert(mAdapter_apps.getApps().get(position).getPackageName());
        closeapppicker();


        sendBroadcast(new Intent("refresh_application"));
    }

    private void insert(String name)

    {

        // The slot to fill comes from the "pos" preference and defaults to 0 when no slot was
        // saved.
        SharedPreferences pref_touch=getSharedPreferences("app_pos",MODE_PRIVATE);
          int pos=pref_touch.getInt("pos",0);
        Log.i("pos",""+pos);

        ContentValues cv=new ContentValues();
        cv.put("package_name", name);




        DataBase helper=new DataBase(getApplicationContext());

        helper.open();
        // Only rows whose position column equals pos get the new package name; for pos 3 the where
        // clause is "position = '3'".
        helper.update("tblfinger", cv,"position = '" + pos + "'");
        helper.close();


    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
         packageManager = getPackageManager();
        // TYPE_SYSTEM_ALERT requires the draw-over-apps permission. FLAG_NOT_FOCUSABLE is left out
        // so the window takes focus and receives the keyboard and key events.
        mLayoutParams = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT

        );
        mLayoutParams.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Asks for the soft keyboard to be shown when the window gains focus, ready for the search
        // box.
        mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;


        wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) Apppicker.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app_popup = inflater.inflate(R.layout.applist_dialog, null);
        // Focus in touch mode is needed for the Back key to reach the onKey listener set further
        // down.
        app_popup.setFocusable(true);
        app_popup.setFocusableInTouchMode(true);

        wm.addView(app_popup,mLayoutParams);
        mrecyclerView=(RecyclerView)app_popup.findViewById(R.id.my_recycler_view_allapps);

        lyout_prog=(RelativeLayout)app_popup.findViewById(R.id.lyout_prog);
        img_close=(ImageView)app_popup.findViewById(R.id.img_close);
        img_search=(ImageView)app_popup.findViewById(R.id.img_search);
        search=(SearchView)app_popup.findViewById(R.id.search);
        txt_title=(TextView)app_popup.findViewById(R.id.txt_title);
        img_back_app=(ImageView)app_popup.findViewById(R.id.img_back);




        // The lists are reset before a new load so entries from an earlier start are not repeated.
        apps.clear();
        names.clear();
        // The adapter holds this same list object, so items the loader appends appear in the grid
        // once it is notified.
        application=new ArrayList<Applicationhelper>();
        mAdapter_apps=new AllAppsAdapter_popup(getApplicationContext(),application,this);
        mrecyclerView.setAdapter(mAdapter_apps);
        LoadApplications load=new LoadApplications();
        // On API 11 and later the task runs on the thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT>=11){
            load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            load.execute();
        }



        search.setOnQueryTextListener(listener);
        // Closing the search view brings back the title and search icon. Returning false lets the
        // SearchView run its own close handling.
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                txt_title.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);
                Log.e("close","close");
                return false;
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.onActionViewExpanded();
                img_search.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);

            }
        });
        // Back first collapses an open search and only closes the picker when the search is
        // already iconified; onKey follows the same rule.
        img_back_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!search.isIconified())
                {
                    search.onActionViewCollapsed();
                    txt_title.setVisibility(View.VISIBLE);
                    img_search.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                }
                else {
                    closeapppicker();
                }

            }
        });

        mrecyclerView.setHasFixedSize(true);



        // Returning false lets the grid still scroll and handle taps after the keyboard is hidden.
        mrecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                return false;
            }
        });
        mrecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the column count is set once, after the
                        // grid has been laid out.
                        mrecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        WindowManager wm = (WindowManager) Apppicker.this.getSystemService(Context.WINDOW_SERVICE);
                        // number of grid columns that fit into the screen width
                        int newSpanCount = (int) Math.floor(wm.getDefaultDisplay().getWidth() / getResources().getDimension(R.dimen.column_width_category));
                        Log.i("newSpanCount", "" + newSpanCount);
                        // A column width larger than the screen makes the floor 0, which
                        // GridLayoutManager rejects, so 3 columns are used instead. For example, a
                        // 1080 px screen with 120 px columns gives 9 columns.
                        if (newSpanCount == 0)
                        {
                            mrecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        }
                        else
                        {
                            mrecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), newSpanCount));
                        }
                    }
                });
        ScaleAnimation anim1 = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animSet=new AnimationSet(true);
        animSet.addAnimation(anim1);
        animSet.setDuration(200);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeapppicker();


            }
        });

        app_popup.setOnKeyListener(this);
        watch = new HomeWatcher(this);
        // Exceptions from closing are swallowed, so a Home press after the window is already gone
        // does no harm.
        watch.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                try{
                    closeapppicker();
                }catch (Exception e){

                }

            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        watch.startWatch();
        // The return value of the base Service class decides how the system restarts this service.
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Removes the overlay window first and then stops the service. Because the try block swallows
     * any exception, repeated close requests (Home, Back, close icon) do not crash, even when the
     * view is no longer attached.
     */
    private void closeapppicker(){
        try{
            wm.removeView(app_popup);
            Apppicker.this.stopSelf();
            Apppicker.this.stopService(new Intent(getApplicationContext(), Apppicker.class));
        }catch (Exception e){

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // watch is null if onStartCommand never ran, so the guard avoids stopping a watcher that
        // was never created.
        if (watch != null) {
            watch.stopWatch();
        }
    }
    @Override
    public boolean onItemLongClicked(int position) {
        // Long presses are not consumed, so they have no effect in the picker.
        return false;
    }
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The query and each label are both lowercased, so matching ignores case: "cam"
            // matches "Camera".
            newText = newText.toLowerCase();


            Log.e("start","start");
            txt_title.setVisibility(View.GONE);
            ArrayList<Applicationhelper> newList = new ArrayList<Applicationhelper>();
            names.clear();
            // An empty query matches every app, because contains("") is true, which restores the
            // full list when the text is cleared.
            for(int i=0;i<application.size();i++)
            {

                if (application.get(i).getName().toString().toLowerCase().contains(newText))
                {
                    newList.add(application.get(i));
                    names.add(application.get(i).getName());
                }
            }
            // A new adapter is built over the filtered copy; the master application list is never
            // changed by searching.
            mAdapter_apps =new AllAppsAdapter_popup(getApplicationContext(),newList,Apppicker.this);

            mrecyclerView.setAdapter(mAdapter_apps);
            mAdapter_apps.notifyDataSetChanged();

            return true;
        }

    };

    @Override
    public void onBackPressed() {


    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {


        // Only the key-down half of Back is handled, so one press triggers a single collapse or
        // close.
        int action = event.getAction();
        try{
            if (action == KeyEvent.ACTION_DOWN) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    if (!search.isIconified())
                    {
                        search.onActionViewCollapsed();
                        txt_title.setVisibility(View.VISIBLE);
                        img_search.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);
                    }
                    else {
                        closeapppicker();
                    }

                }
            }
        }catch (Exception e){

        }

        // Returning false leaves the key event unconsumed.
        return false;
    }
    private class LoadApplications extends AsyncTask<Void, Applicationhelper, Void> {

        private ProgressDialog progress = null;

        @Override
        protected Void doInBackground(Void... params) {

            // Packages already stored in tblfinger are read once and left out of the list, so an
            // app already assigned to a slot cannot be picked again.
            ArrayList<String>	tmp=getdata();
            PackageManager pm = Apppicker.this.getApplicationContext().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> packs = Apppicker.this
                    .getApplicationContext().getPackageManager()
                    .queryIntentActivities(mainIntent, 0);

            for (ResolveInfo ri : packs) {
                // An app is kept only if it has a launch intent, is not already in tblfinger, and
                // is not this app itself. queryIntentActivities returns each launcher activity
                // separately.
                if (packageManager.getLaunchIntentForPackage(ri.activityInfo.packageName)!=null && !tmp.contains(ri.activityInfo.packageName)&& !getPackageName().equalsIgnoreCase(ri.activityInfo.packageName)) {
                    Applicationhelper app = new Applicationhelper();
                    app.setName(ri.loadLabel(pm).toString());
                    app.setIcon(ri.loadIcon(pm));
                    app.setPackageName(ri.activityInfo.packageName);

                    // Added on the main thread, where the grid and the search read the list, and
                    // the grid is refreshed after each app is added, not only at the end.
                    publishProgress(app);
                }





            }




            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            mAdapter_apps.notifyDataSetChanged();
            // packages is reloaded from the table here, replacing anything added to it before
            // loading finished.
            packages = getdata();
            // Hiding the progress layout and showing the search icon only now keeps the search
            // from starting before the list is complete.
            lyout_prog.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected void onProgressUpdate(Applicationhelper... values) {

            // This runs on the main thread, so the list the adapter and search read is changed
            // only there.
            application.add(values[0]);
            mAdapter_apps.notifyDataSetChanged();
            super.onProgressUpdate(values);

        }

    }
    /**
     * Filters ApplicationInfo entries to those with a launch intent that are not yet in tblfinger.
     * For each kept entry it also appends the label to names and a wrapped Appshelper to apps. The
     * table is re-read for every entry, and a failure on one entry is logged and skipped.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                ArrayList<String>	tmp=getdata();
                Log.i("tmp",""+tmp.size());
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)&& !tmp.contains(info.packageName)) {
                    Appshelper apps1 = new Appshelper();
                    applist.add(info);
                    names.add((String) info.loadLabel(packageManager));
                    apps1.setData(info);
                    apps.add(apps1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return applist;
    }
    /**
     * Collects package_name from every row of tblfinger, in cursor order. An empty or missing
     * result gives an empty list, and both the cursor and the database are closed before
     * returning.
     */
    private ArrayList<String> getdata(){
        ArrayList<String>	tmp=new ArrayList<>();
        DataBase db=new DataBase(getApplicationContext());
        db.open();
        Cursor m=db.fetchAll("tblfinger");
        if (m!=null&&m.getCount()>0){
            while (m.moveToNext()){

                tmp.add(m.getString(m.getColumnIndex("package_name")));

            }
        }
        if (m!=null){
            m.close();
        }
        db.close();
        return tmp;
    }


}
