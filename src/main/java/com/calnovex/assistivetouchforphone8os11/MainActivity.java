/*
 * Shows each launchable app except this one in a grid and lets the user fill eight icon slots by
 * tapping apps, saving the choice in the database. LoadApps feeds the adapter one app at a time,
 * then marks the apps whose packages getdata returns. Later taps go through onItemClicked, or a
 * slot's onClick, to setimage or removeselected. These update the adapter, the shared lists
 * packages and mShareapps, the count image_count and the database together, then setselected
 * repaints the slots. Typing in the search box rebuilds the adapter over a filtered list and
 * re-reads the selection from the database. On start the activity also loads ads, applies a stored
 * background color or image, and asks for storage, camera, overlay and accessibility permissions
 * in turn.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.calnovex.assistivetouchforphone8os11.applist.AllAppsAdapter;
import com.calnovex.assistivetouchforphone8os11.applist.Applicationhelper;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.service;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick up to 8 launchable apps. Picks are stored in table "tblfinger" as one row per
 * position, and "none" marks a free position. At index i, mShareapps and imgs describe the same
 * chosen app.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ISimpleDialogListener, ISimpleDialogCancelListener, AllAppsAdapter.ViewHolder.ClickListener {
    /**
     * Request code for the overlay permission screen; onActivityResult matches it to decide
     * whether to show the accessibility prompt afterwards.
     */
    private static int REQUEST_CODE = 1;
    RecyclerView mRecyclerView;
    EditText edit_search;
    ProgressBar progress;
    RelativeLayout lyout_splash,lyout_gotit,lyout_2,lyout_over1;
    private ArrayList<Applicationhelper> application;
    AllAppsAdapter mAdapter_apps;
    TextView txt_selected,txt_count;
    /**
     * flag tells setimage whether to add (1) or remove (0); imageselectedpos is the adapter index
     * of the last tapped item, which setimage toggles.
     */
    int flag,imageselectedpos;
    ImageView img_visible,img_back1,img_close;
    FingerprintManagerCompat manager;
    /**
     * Number of chosen apps; onItemClicked refuses new picks once it reaches 8, matching the eight
     * slot views.
     */
    int image_count=0;
    /**
     * Preferences file holding the panel background under back_color and its alpha under
     * back_alpha.
     */
    SharedPreferences start;
    Applicationhelper org_info;
    int app_pos;
    /**
     * Every chosen app in slot order, which may differ from the order of packages, so removeselected
     * takes the package of the tapped slot from here.
     */
    public ArrayList<Applicationhelper> mShareapps =new ArrayList<>();
    /**
     * Package names of the chosen apps, filled from the database by getdata and kept in step with
     * mShareapps by setimage and removeselected.
     */
    public ArrayList<String> packages =new ArrayList<>();
    /**
     * Labels of the apps that match the current search, rebuilt on each filter pass.
     */
    public ArrayList<String> names =new ArrayList<>();
    private PackageManager packageManager=null;
    InterstitialAd interstitialAd1;
    Boolean search_click=true;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String title = getResources().getString(R.string.app_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        LoadAd();
        start = getSharedPreferences("start", Context.MODE_PRIVATE);
        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view_allapps);
        lyout_splash = (RelativeLayout)findViewById(R.id.lyout_spalsh);
        lyout_gotit = (RelativeLayout)findViewById(R.id.lyout_gotit);
        progress= (ProgressBar)findViewById(R.id.progress);
        edit_search=(EditText)findViewById(R.id.edit_search);
        txt_count = (TextView)findViewById(R.id.txt_count);
        img_close = (ImageView)findViewById(R.id.img_close);
        lyout_2 = (RelativeLayout)findViewById(R.id.lyout_2);
        img_back1 = (ImageView)findViewById(R.id.img_background1);
        img_visible=(ImageView)findViewById(R.id.img_visible);
        lyout_over1 = (RelativeLayout)findViewById(R.id.lyout_blackover1);

        // Hides the keyboard and moves focus to the count text, so the search box does not start
        // focused and its focus listener does not hide the slot panel.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
        edit_search.clearFocus();
        txt_count.requestFocus();

        // A stored value containing "#" is taken as a color; anything else is taken as an image
        // file path. When nothing is stored, the default color string is used.
        if(start.getString("back_color", "#28323b").contains("#")){
            ((GradientDrawable) lyout_2.getBackground()).setColor(Color.parseColor(start.getString("back_color", "#28323b")));
            lyout_over1.setVisibility(View.GONE);
            lyout_2.getBackground().setAlpha(  start.getInt("back_alpha", 255)); }
        else {

            // BitmapFactory.decodeFile returns null for an unreadable path, so
            // getRoundedCornerBitmap then throws and the catch restores the default color. On
            // success the image gets 10 dp corners and the panel color is made transparent so the
            // image shows through.
            try {Bitmap myBitmap11 = BitmapFactory.decodeFile(start.getString("back_color", "nill"));
                Bitmap myBitmap_round11=getRoundedCornerBitmap(myBitmap11,10,0,MainActivity.this);
                img_back1.setImageBitmap(myBitmap_round11);
                ((GradientDrawable) lyout_2.getBackground()).setColor( Color.parseColor("#00ffffff"));
                lyout_over1.setVisibility(View.VISIBLE);
                img_back1.setImageAlpha(start.getInt("back_alpha", 255)); }
            catch (Exception e){

                ((GradientDrawable) lyout_2.getBackground()).setColor( Color.parseColor("#28323b"));
                lyout_over1.setVisibility(View.GONE);
                lyout_2.getBackground().setAlpha(  start.getInt("back_alpha", 255)); }
        }
        // Binds the eight slot views in img_id order, so imgs[i] is slot i; onClick routes taps on
        // them to removeselected.
        for(int i=0;i<imgs.length;i++){
            imgs[i]=(ImageView)findViewById(img_id[i]);
            imgs[i].setOnClickListener(this);
        }
        // Hides the keyboard on any touch of the list; returning false lets the RecyclerView still
        // scroll and handle item clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);

                return false;
            }
        });
        txt_selected=(TextView)findViewById(R.id.txt_selected);
        mRecyclerView.setHasFixedSize(true);
        ViewTreeObserver viewTreeObserver = mRecyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removed at once so the span count is computed only on the first layout pass.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // Columns = floor(screen width in px / column width in px), e.g. 1080 / 300 = 3.6
                // gives 3. A screen narrower than one column gives 0, which GridLayoutManager
                // cannot use, so 3 is used instead.
                int spanCount = (int) Math.floor(point.x / getResources().getDimension(R.dimen.column_width_category));
                Log.i("newSpanCount",""+spanCount);
                if (spanCount == 0) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),spanCount));
                }
            }
        });
        packageManager = getPackageManager();
        // The empty listener makes the splash overlay consume taps so they do not reach the views
        // beneath it.
        lyout_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        img_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the slot panel and swaps the icon between the two drawables to match the
                // new state.
                if(lyout_2.getVisibility()==View.VISIBLE){
                    img_visible.setImageResource(R.drawable.ic_visible);
                    lyout_2.setVisibility(View.GONE); }
                else{
                    img_visible.setImageResource(R.drawable.ic_hide);
                    lyout_2.setVisibility(View.VISIBLE); }
            }
        });
        // application is the full list, and the first adapter holds this same list, so LoadApps
        // can add to it and only notify.
        application = new ArrayList<>();
        mAdapter_apps = new AllAppsAdapter(getApplicationContext(),application,MainActivity.this);
        mRecyclerView.setAdapter(mAdapter_apps);
        LoadApps loadApps=new LoadApps();
        // From API 11 the task runs on the thread pool, so it is not queued behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) loadApps.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else loadApps.execute();
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test: typing "ma" keeps "Maps" and
                // "Gmail". An empty query keeps every app.
                String text = s.toString().toLowerCase();

                final ArrayList<Applicationhelper> filteredList = new ArrayList<>();
                names.clear();

                for (int i = 0; i< application.size(); i++) {

                    if (application.get(i).getName().toLowerCase().contains(text)) {
                        filteredList.add(application.get(i));
                        names.add(application.get(i).getName());
                    }
                }
                // A fresh adapter is built on each keystroke, so selection marks must be applied
                // again below; from here on, adapter indexes refer to filteredList, not
                // application.
                mAdapter_apps = new AllAppsAdapter(getApplicationContext(),filteredList,MainActivity.this);
                mRecyclerView.setAdapter(mAdapter_apps);
                packages.clear();
                mShareapps.clear();
                // The selection is re-read from the database and marked by index in filteredList,
                // because that is the list the new adapter holds. mShareapps is refilled with every
                // chosen app, matching the query or not, because the slots show them all.
                packages=getdata();
                for(int i=0;i<filteredList.size();i++){
                    if(packages.contains(filteredList.get(i).getPackageName())){
                        Log.e("apppackage_search",""+filteredList.get(i).getPackageName());
                        mAdapter_apps.toggleSelection(i); } }
                for(int i=0;i<application.size();i++){
                    if(packages.contains(application.get(i).getPackageName())){
                        mShareapps.add(application.get(i)); } }
                mAdapter_apps.notifyDataSetChanged();
                // The scan ran on the UI thread, so the progress bar is simply hidden at the end.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // While the search box is focused, the slot panel, labels and count are hidden and the
        // close icon is shown. Losing focus brings them back and repaints the slots via
        // setselected.
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    img_visible.setImageResource(R.drawable.ic_visible);
                    lyout_2.setVisibility(View.GONE);
                    txt_selected.setVisibility(View.GONE);
                    txt_count.setVisibility(View.GONE);
                    img_visible.setVisibility(View.GONE);
                    img_close.setVisibility(View.VISIBLE); }
                else{
                    txt_selected.setVisibility(View.VISIBLE);
                    txt_count.setVisibility(View.VISIBLE);
                    img_visible.setVisibility(View.VISIBLE);
                    setselected(); }
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list before focus is dropped.
                edit_search.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                edit_search.clearFocus();
                img_close.setVisibility(View.GONE);
            }
        });
        // Permission checks run last, after the views are bound and app loading has started.
        checkpermission();
    }
    private void LoadAd()
    {
        // Starts the ads SDK, loads a banner that becomes visible only once an ad arrives, and
        // preloads an interstitial that onBackPressed shows if it is ready.
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

       interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        interstitialAd1.loadAd(adRequest2);
    }
    /**
     * Returns a copy of bitmap with corners rounded by radius dp. It paints a white rounded
     * rectangle on a transparent ARGB_8888 canvas of the same size, then draws the source with
     * SRC_IN, so only pixels inside the rectangle keep the image and the corners stay transparent.
     * For example, radius 10 at density 3.0 gives 30 px corners. A null bitmap throws
     * NullPointerException at getWidth.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, int topMargin, Context context) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                topMargin, context.getResources().getDisplayMetrics());
        int roundPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radius, context.getResources().getDisplayMetrics());

        final int color = Color.WHITE;
        final Paint paint = new Paint();
        // Rect(left, top, right, bottom);
        final Rect regularRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(regularRect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, regularRect, regularRect, paint);

        return output;
    }
    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false rather than an exception.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void checkpermission(){
            // If any of storage write, storage read or camera is missing, all three are requested
            // together under request code 1.
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    senddialog(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
                else senddialog(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}); }

        // Overlay permission exists only from Android M, so older devices skip it and also the
        // accessibility prompt that follows it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkDrawOverlayPermission(); }
    }
    /**
     * Looks for this app's accessibility service in system settings. The id compared is
     * "package/canonical class name", and ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list
     * of such ids, so "a.b/a.b.X:c.d/c.d.Y" holds two. When the master switch is missing or not 1,
     * the list is not read and the result is false.
     */
    private boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = getPackageName() + "/" + service.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(mContext.getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("","accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("", "Error finding setting, default accessibility to not found: " + e.getMessage()); }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString( mContext.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if(settingValue!=null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Log.v("","-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("","We've found the correct setting - accessibility is switched on!");
                        return true; } }
            } }
        else {
            Log.v("", "***ACCESSIBILITY IS DISABLED***"); }
        return false;
    }
    private static final int ACCESIBILITY_REQUEST_CODE = 2;
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        // Without overlay permission, the system screen for this package opens and the result
        // comes back to onActivityResult with REQUEST_CODE. Only when the permission is already
        // held is the accessibility service checked here.
        if (!Settings.canDrawOverlays(getApplicationContext())) {  /** check if we already  have permission to draw over other apps*/
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);/** request permission via start activity for result */ }
        else
        {  if (!isAccessibilitySettingsOn(getApplicationContext()))
       {
           // The whole window is blurred behind the prompt, and onCancelled removes the blur.
           // Request code 2 routes the Allow button to onPositiveButtonClicked.
           Blurry.with(this).radius(25).sampling(2).onto( (ViewGroup) getWindow().getDecorView().getRootView());
           SimpleDialogFragment.createBuilder(MainActivity.this, getSupportFragmentManager())
                   .setTitle("Accesibility service")
                   .setMessage("Switch on Accesibility service for decrease data usage and better preformance of App.")
                   .setPositiveButtonText("Allow").setRequestCode(ACCESIBILITY_REQUEST_CODE).show(); }
        } }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached on return from the overlay settings screen. The accessibility prompt follows
        // whenever the service is off, whether or not overlay drawing was granted.
        if (requestCode == REQUEST_CODE) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
            }
            if (!isAccessibilitySettingsOn(getApplicationContext()))
            {
                Blurry.with(this).radius(25).sampling(2).onto( (ViewGroup) getWindow().getDecorView().getRootView());
                SimpleDialogFragment.createBuilder(MainActivity.this, getSupportFragmentManager())
                        .setTitle("Accesibility service")
                        .setMessage("Switch on Accesibility service for decrease data usage and better preformance of App.")
                        .setPositiveButtonText("Allow").setRequestCode(ACCESIBILITY_REQUEST_CODE).show(); }
        }
    }
    /**
     * Thin wrapper: code is passed through as the permission request code.
     */
    private void senddialog(int code,String cap[]){
        ActivityCompat.requestPermissions(this,cap,code); }
    /**
     * Keeps only apps the package manager can launch, and appends each kept app's label to names.
     * An app whose lookup throws is logged and skipped.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    appList.add(info);
                    names.add((String) info.loadLabel(packageManager)); } }
            catch (Exception e) { e.printStackTrace(); } }
        return appList; }
    /**
     * Joins with commas, e.g. [a, b, c] becomes "a,b,c". The delimiter goes before every item but
     * the first, so there is no trailing comma.
     */
    private String convertToString(ArrayList<String> searchResults) {
        StringBuilder sb = new StringBuilder();
        String delim = "";
        for (String s : searchResults) {
            sb.append(delim);
            sb.append(s);
            delim = ","; }
        return sb.toString(); }
    /**
     * Inverse of convertToString: "a,b,c" gives a mutable list [a, b, c]. String.split drops
     * trailing empty parts.
     */
    private ArrayList<String> convertToArray(String string) {
        return new ArrayList<>
                (Arrays.asList(string.split(","))); }
    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Allow on the accessibility prompt opens the system accessibility settings as a new task
        // and starts the Permission_container service.
        if(requestCode==ACCESIBILITY_REQUEST_CODE){
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            startService(new Intent(this, com.calnovex.assistivetouchforphone8os11.service.Permission_container.class));
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // The dialog was dismissed, so the blur laid over the window before it was shown is
        // removed.
        Blurry.delete((ViewGroup) getWindow().getDecorView().getRootView());
    }

    /**
     * position indexes the adapter's current list, which a search may have filtered. A selected
     * item is removed; an unselected one is added only while fewer than 8 are chosen.
     */
    @Override
    public void onItemClicked(int position) {
        // Stored for setimage, which toggles the adapter at this index.
        imageselectedpos=position;
        if(mAdapter_apps.isSelected(position)){
            flag=0;
            org_info=mAdapter_apps.getApps().get(position);
            // the adapter may hold a filtered list, so use the clicked item itself
            setimage(org_info.getPackageName(),flag,org_info);
        }
        else{
            if(image_count!=8){
                toggleSelection(position);
            }
            else{
                Toast.makeText(getApplicationContext(),"You can select maximum 8 application",Toast.LENGTH_LONG).show(); }
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    /**
     * Takes the tapped app from the adapter's own list and adds it via setimage. An invalid index
     * is caught and reported with a toast instead of crashing.
     */
    private void toggleSelection(int position) {
        int count= mAdapter_apps.getSelectedItemCount();
        try{
            org_info=mAdapter_apps.getApps().get(position);
                flag=1;
                setimage(org_info.getPackageName(), 1,org_info); }
        catch (Exception e){
            Toast.makeText(getApplicationContext(),"Unable to select try again later",Toast.LENGTH_LONG).show(); }
    }
    /**
     * Applies one add (flag 1) or removal (flag 0) to the adapter, image_count, packages,
     * mShareapps and the database together, then repaints the slots. imageselectedpos must already
     * hold the adapter index of appinfo before this is called.
     */
    private void setimage(String package_name,int flag,Applicationhelper appinfo){
        mAdapter_apps.toggleSelection(imageselectedpos);
        Log.e("apppackage","flag"+flag+"  "+package_name);
        if(flag==1){
            Log.i("add","add");
            image_count++;
            packages.add(package_name);
            mShareapps.add(appinfo);
            insert(package_name); }
        else if(flag==0){
            image_count--;
            Log.i("packages.indexOf",""+packages.indexOf(package_name));
            // setselected repaints only as many slots as remain, so slots from the removed entry
            // onward are blanked first. For example, with 3 chosen and index 1 removed, slots 1
            // and 2 are blanked, then slots 0 and 1 are repainted and slot 2 stays empty. Errors
            // on a single slot are swallowed.
            for(int i=packages.indexOf(package_name);i<packages.size();i++){
                try{imgs[i].setImageResource(R.drawable.ic_border);} catch (Exception e){} }
            packages.remove(package_name);
            mShareapps.remove(appinfo);
            delete(package_name); }
        Log.e("uri path",""+packages.size());
        setselected(); }
    /**
     * Reads the package of every row in cursor order, skipping the "none" and "back" markers, so
     * the result holds only chosen packages. The database is opened and closed on each call.
     */
    private ArrayList<String> getdata(){
        ArrayList<String> list2=new ArrayList<>();
        DataBase mydb = new DataBase(getApplicationContext());
        mydb.open();
        Cursor c = mydb.fetchAll("tblfinger");
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                if(!c.getString(c.getColumnIndex("package_name")).equalsIgnoreCase("none") &&
                        !c.getString(c.getColumnIndex("package_name")).equalsIgnoreCase("back")){
                    list2.add(c.getString(c.getColumnIndex("package_name"))); } } }
        if (c != null) c.close();
        mydb.close();
        return list2; }
    /**
     * Frees every row holding this package by writing "none" back, which makes its position
     * reusable by insert.
     */
    private void delete(String package_name){
        ContentValues c = new ContentValues();
        c.put("package_name","none");
        DataBase mydb = new DataBase(getApplicationContext());
        mydb.open();
        mydb.update("tblfinger", c, "package_name = '"+package_name+"'");
        mydb.close(); }
    /**
     * Writes the package into the first free row found by getposition. When no row is free,
     * getposition returns "0", so the row whose position is '0' is targeted.
     */
    private void insert(String package_name){
        String string=getposition();
        ContentValues c = new ContentValues();
        c.put("package_name",package_name);
        DataBase mydb = new DataBase(getApplicationContext());
        mydb.open();
        mydb.update("tblfinger", c, "position = '"+string+"'");
        mydb.close(); }

    /**
     * Returns the position column of the first row, in cursor order, still marked "none"; the
     * cursor and database are closed before the early return as well. "0" is returned when the
     * table is empty or has no free row.
     */
    private String getposition(){
        DataBase mydb = new DataBase(getApplicationContext());
        mydb.open();
        Cursor c = mydb.fetchAll("tblfinger");
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                if(c.getString(c.getColumnIndex("package_name")).equalsIgnoreCase("none")){
                    String position=c.getString(c.getColumnIndex("position"));
                    c.close(); mydb.close();
                    return  position;  } } }
        if (c != null) c.close();
        mydb.close();
        return "0"; }
    /**
     * One view per slot; after setselected, imgs[i] shows the icon of mShareapps.get(i).
     */
    ImageView []imgs=new ImageView[8];
    int []img_id={
      R.id.img_icon1,
            R.id.img_icon2,
            R.id.img_icon3,
            R.id.img_icon4,
            R.id.img_icon5,
            R.id.img_icon6,
            R.id.img_icon7,
            R.id.img_icon8,
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_icon1:
                removeselected(0);
                break;
            case R.id.img_icon2:
                removeselected(1);
                break;
            case R.id.img_icon3:
                removeselected(2);
                break;
            case R.id.img_icon4:
                removeselected(3);
                break;
            case R.id.img_icon8:
                removeselected(7);
                break;
            case R.id.img_icon5:
                removeselected(4);
                break;
            case R.id.img_icon6:
                removeselected(5);
                break;
            case R.id.img_icon7:
                removeselected(6);
                break;
        }
    }
    /**
     * position is a slot index. An empty slot throws IndexOutOfBounds, which is logged, and
     * nothing changes. The adapter index is found in the adapter's own list, which a search may
     * have filtered.
     */
    private void removeselected(int position){
      try{   String package_name=mShareapps.get(position).getPackageName();
                Log.e("applist",""+package_name);
                Log.e("applist",""+application.indexOf(mShareapps.get(position)));
                // The app's index is looked up in the adapter's current list, so the right row is
                // unselected even when a search has narrowed that list.
                mAdapter_apps.toggleSelection(mAdapter_apps.getApps().indexOf(mShareapps.get(position)));
                image_count--;
                // As in setimage, slots from position onward are reset before the lists shrink,
                // and setselected then repaints the rest.
                for(int i=position;i<packages.size();i++){
                    imgs[i].setImageResource(R.drawable.ic_border);
                }
                packages.remove(package_name);
                // mShareapps drops the tapped slot by index, while packages is matched by package
                // name.
                mShareapps.remove(position);
                delete(package_name);
                setselected();
          }
      catch (Exception e){
          Log.e("exception",""+e);
      }
    }
    /**
     * Paints slot i with the icon of mShareapps.get(i), falling back to the launcher icon when the
     * icon cannot be read; slots beyond the list size are left as they are. The outer catch ends
     * painting if there are more entries than the eight slots. The count text always shows
     * image_count.
     */
    private void setselected(){
        if(edit_search.hasFocus()){
            img_visible.setImageResource(R.drawable.ic_visible);
            lyout_2.setVisibility(View.GONE);
            txt_selected.setVisibility(View.GONE);
            txt_count.setVisibility(View.GONE);
            img_visible.setVisibility(View.GONE); }
        try{ for(int i=0;i<mShareapps.size();i++){
             Drawable icon;
             try{icon=mShareapps.get(i).getIcon();
                 mShareapps.get(i).getName();
            } catch (Exception e){ icon=getResources().getDrawable(R.mipmap.launcher); Log.i("","" + e );}
            imgs[i].setImageDrawable(icon);imgs[i].setVisibility(View.VISIBLE);  } } catch (Exception e){}
        txt_count.setText(""+image_count);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back first closes the splash overlay, then leaves the search box, and only after that
        // shows the interstitial if one has loaded and closes the activity.
        if(lyout_splash.getVisibility()==View.VISIBLE){
            lyout_splash.setVisibility(View.GONE); }
        else if(edit_search.hasFocus() ){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            edit_search.clearFocus();
            // Focus moves to another text field so the search box really loses focus and its
            // listener restores the slot panel.
            EditText et=(EditText)findViewById(R.id.editText);
            et.requestFocus(); }

        else{if (interstitialAd1.isLoaded()) interstitialAd1.show();
            super.onBackPressed(); } }
    class LoadApps extends AsyncTask<Void, Applicationhelper, Void> {

        @Override
        protected void onPreExecute() {
            // The saved selection is read on the UI thread before loading starts, so onPostExecute
            // can mark it.
            packages=getdata();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Lists every activity in the launcher category; an app with several launcher
            // activities is published once per activity. Apps without a launch intent, and this
            // app itself, are left out.
            PackageManager manager = getApplicationContext().getPackageManager();
            ArrayList<Applicationhelper> apps = new ArrayList<Applicationhelper>();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = getApplicationContext().getPackageManager().queryIntentActivities(i,0);
            for (ResolveInfo ri: availableActivities) {
            if (packageManager.getLaunchIntentForPackage(ri.activityInfo.packageName) != null) {
                    if(!getPackageName().equalsIgnoreCase(ri.activityInfo.packageName)){
                        Applicationhelper app = new Applicationhelper();
                        app.setName(ri.loadLabel(manager).toString());
                        app.setIcon(ri.loadIcon(manager));
                        app.setPackageName(ri.activityInfo.packageName);
                        // application is the same list the adapter holds, so each app is handed to
                        // onProgressUpdate and added there, on the UI thread, before the adapter is
                        // notified.
                        publishProgress(app);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Applicationhelper... values) {
            // Runs on the UI thread, so the list the adapter holds changes only here.
            application.add(values[0]);
            mAdapter_apps.notifyDataSetChanged();
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            toolbar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Marks saved apps by their index in application, and rebuilds image_count and
            // mShareapps from them. mShareapps therefore follows list order, not the order of rows
            // in the database.
            for (int i=0;i<application.size();i++){
                    if(packages.contains(application.get(i).getPackageName())){
                        Log.e("apppackage",""+application.get(i).getPackageName());
                        mAdapter_apps.toggleSelection(i);
                        image_count=image_count+1;
                        mShareapps.add(application.get(i)); }
            } setselected();
            super.onPostExecute(aVoid);
        }

    }
    /**
     * Does the same filtering as onTextChanged, but scans in the background and swaps the adapter
     * in onPostExecute. query is matched against lowercased names, so it matches only when given
     * in lowercase.
     */
    private class SearchApplications extends AsyncTask<Void, Void, Void> {
        ArrayList<Applicationhelper> filteredList;
        String query;
        public SearchApplications(String query){
            this.query=query; }
        @Override
        protected Void doInBackground(Void... params) {
            filteredList = new ArrayList<>();
            names.clear();
            for (int i = 0; i< application.size(); i++) {
                if (application.get(i).getName().toLowerCase().contains(query)) {
                    filteredList.add(application.get(i));
                    names.add(application.get(i).getName()); } }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // As in onTextChanged, indexes into the new adapter refer to filteredList, and
            // mShareapps is refilled with every chosen app, matching the query or not.
            mAdapter_apps = new AllAppsAdapter(getApplicationContext(),filteredList,MainActivity.this);
            mRecyclerView.setAdapter(mAdapter_apps);
            packages.clear();
            mShareapps.clear();
            packages=getdata();
            for(int i=0;i<filteredList.size();i++){
            if(packages.contains(filteredList.get(i).getPackageName())){
                    Log.e("apppackage",""+filteredList.get(i).getPackageName());
                    mAdapter_apps.toggleSelection(i); } }
            for(int i=0;i<application.size();i++){
            if(packages.contains(application.get(i).getPackageName())){
                    mShareapps.add(application.get(i)); } }
            mAdapter_apps.notifyDataSetChanged();
            progress.setVisibility(View.GONE);
            super.onPostExecute(aVoid);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible for the whole background scan and is hidden in
            // onPostExecute.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as the back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
