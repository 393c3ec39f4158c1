/*
 * The activity is the app's main screen. On creation it saves the package of the current home
 * launcher, seeds two database tables with default rows, loads ads, and then either sends a
 * first-time user to the welcome screen or walks through the privacy agreement, device admin and
 * accessibility prompts. A switch and the surrounding layout start and stop the floating
 * ChatHeadService. The "start" preference (1 on, 0 off) is the shared flag that every start path
 * sets and every stop path clears, and a "SwitchOnOff" broadcast turns the switch back off. On API
 * 23 and above every start goes through the overlay permission check, whose settings screen
 * returns with request code 1.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.ChatHeadService;
import com.calnovex.assistivetouchforphone8os11.service.MyService;
import com.calnovex.assistivetouchforphone8os11.service.service;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Also serves as the tour's click target in onClick and takes positive, negative, neutral and
 * cancel callbacks from the imported dialog interfaces, keyed by request code.
 */
public class StartActivity extends AppCompatActivity implements OnClickListener, ISimpleDialogListener, ISimpleDialogCancelListener
{
    /**
     * Display names for the control grid; entry i pairs with icon_name[i], and insert() loops over
     * icon_name while indexing this array, so the two must keep the same length.
     */
    String[] lables={"Wifi","Settings","Bluetooth","Brightness","Boost","Flashlight","Mode","Home","Lock"};
    /**
     * Drawable names stored next to each label in tblcontrolls, in the same order as lables.
     */
    String[] icon_name={"ic_wifi_on","ic_setting","ic_bt_on","ic_auto","ic_boost","ic_flash_off","ic_ringer_normal","ic_home","ic_lock"};
    /**
     * Checked by getAdmin() to see whether demoDeviceAdmin is currently an active device admin.
     */
    DevicePolicyManager devicePolicyManager;
    /**
     * Names Deviceadmin; it is removed as device admin before the uninstall screen is opened.
     */
    ComponentName demoDeviceAdmin;
    FingerprintManagerCompat manager;
    RelativeLayout lyout_start;
    ImageView img_edit,img_themes,img_touchersize,img_appicon,img_lyouts,img_moreapps;
    com.kyleduo.switchbutton.SwitchButton switchButton;
    /**
     * The "start" preferences file holds the "start" on/off flag, the "showcase" tour-done flag
     * and the saved launcher package "homepackage".
     */
    SharedPreferences start;
    private static Intent screenshotPermission = null;
    /**
     * Kept as fields so the click listeners built inside each dialog can refer back to the dialog
     * that owns them.
     */
    MaterialDialog materialDialog,mMaterialDialog;
    String appname;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        manager = FingerprintManagerCompat.from(this);
        appname=getResources().getString(R.string.app_name);
        // The receiver only unchecks the switch, and this activity sends "SwitchOnOff" itself when
        // turning off, so it must be registered before any stop path can run.
        registerReceiver(SwitchOnOff, new IntentFilter("SwitchOnOff"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Assistive touch");
        // StrictMode only exists from API 9, and the guard excludes API 9 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            // A policy that permits everything stops disk and network work on the main thread from
            // being flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        demoDeviceAdmin = new ComponentName(this, Deviceadmin.class);
        LoadAdd();
        // Assigned before the launcher lookup and main(), because both write or read this file.
        start=getSharedPreferences("start", Context.MODE_PRIVATE);
        // Shows the storage and camera dialog if any of the three permissions is still missing.
        checkpermission();
        // Remember the package of the current launcher (home app)
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        android.content.pm.ResolveInfo res = getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = res.activityInfo.packageName;
        SharedPreferences.Editor editor=start.edit();
        editor.putString("homepackage",currentHomePackage);
        // commit() writes synchronously, so "homepackage" is stored before main() can finish this
        // activity.
        editor.commit();
        // main() may start the welcome screen and call finish(), but onCreate still runs the
        // database seeding below in that case.
        main();
        DataBase dataBase=new DataBase(getApplicationContext());
        dataBase.open();
        // Defaults are written only when a table is completely empty, so the first launch seeds
        // both tables and later launches leave any existing rows, however few, untouched.
        Cursor cursor=dataBase.fetchAll("tblcontrolls");
        if(cursor.getCount()==0)
        {
            insert();
        }
        cursor.close();

        Cursor cursor2=dataBase.fetchAll("tblfinger");
        if (cursor2.getCount()==0)
        {
            insert_apps();
        }
        cursor2.close();
        // The seeding methods open and close their own DataBase instances, separate from this one.
        dataBase.close();
    }

    /**
     * While the "agree" flag in the "pref" file is false, shows the bundled info.html page in a
     * dialog. Agreeing stores the flag and moves on to the device admin prompt, and a dismissal by
     * any route runs the permission check again. Once the flag is set, later calls go straight to
     * the accessibility prompt and the permission check.
     */
    void AgreePolicy()
    {
        if(!getpreferences("agree",false))
        {

            WebView view=(WebView) LayoutInflater.from(this).inflate(com.calnovex.assistivetouchforphone8os11.R.layout.appinfo_layout,null);
            view.loadUrl("file:///android_asset/info.html");
            new AlertDialog.Builder(this)
                    .setTitle("Privacy Policy")
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The flag is stored before dismiss(), so the dismiss listener's
                            // permission check and every later launch already see the agreement.
                            SavePreferences("agree",true);
                            dialog.dismiss();


                            // Runs after the dismiss listener has been triggered, so the admin
                            // prompt follows the permission dialog.
                            EnableAdmin();

                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            checkpermission();
                        }
                    })
                    .show();
            // the tour stands under the policy dialog on the first use
            showcaseView = new ShowcaseView(this);
            showcaseView.setOnClickListener(this);
            onClick(null);

        }
        else
        {
            Bind_accesibility();
            checkpermission();
        }


    }

    /**
     * Asks whether to enable device admin for locking the screen. Yes opens Lockactivator with
     * request code 2056, which onActivityResult answers with the accessibility prompt. No goes to
     * that prompt directly, so both answers end in Bind_accesibility().
     */
    private void EnableAdmin()
    {
        AlertDialog mMaterialDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("BIND DEVICE ADMIN");
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml("<font color='#000000'><b>Are you want to enable </font><font color='#FF0000'>\"BIND_DEVICE_ADMIN\" </font> <font color='#000000'><b> permission for lock the screen from assistive touch?</b></font>"));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {

                Intent intent = new Intent(StartActivity.this, Lockactivator.class);
                startActivityForResult(intent, 2056);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Bind_accesibility();
                dialog.dismiss();
            }
        });
        mMaterialDialog = builder.create();
        mMaterialDialog.show();
    }


    /**
     * Reads a boolean from the "pref" file; the given default is
     * returned when the key was never written.
     */
    private Boolean getpreferences(String key,Boolean defaultvalue) {
        SharedPreferences sh = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sh.getBoolean(key,defaultvalue);


    }


    /**
     * Writes to the same "pref" file that getpreferences reads; commit() is synchronous, so a read
     * right afterwards sees the new value.
     */
    private void SavePreferences(String key,Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Loads one banner and five native ad views. The banner becomes visible only once its ad
     * loads. The scroll view holding the native ads is shown only when the first native ad loads,
     * so whether the other four are visible depends on that one.
     */
    private void LoadAdd()
    {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));

        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice(getString(R.string.TEST_DEVICE_ID));
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        NativeExpressAdView nativeExpressAdView1=(NativeExpressAdView) findViewById(R.id.adView_native1);
        NativeExpressAdView nativeExpressAdView2=(NativeExpressAdView) findViewById(R.id.adView_native2);
        NativeExpressAdView nativeExpressAdView3=(NativeExpressAdView) findViewById(R.id.adView_native3);
        NativeExpressAdView nativeExpressAdView4=(NativeExpressAdView) findViewById(R.id.adView_native4);
        NativeExpressAdView nativeExpressAdView5=(NativeExpressAdView) findViewById(R.id.adView_native5);

        // One request object is built and reused for all five native views.
        AdRequest.Builder builder2 = new AdRequest.Builder();
        builder2.addTestDevice(getString(R.string.TEST_DEVICE_ID));

        AdRequest adRequest2 = builder2.build();
        nativeExpressAdView1.loadAd(adRequest2);
        nativeExpressAdView2.loadAd(adRequest2);
        nativeExpressAdView3.loadAd(adRequest2);
        nativeExpressAdView4.loadAd(adRequest2);
        nativeExpressAdView5.loadAd(adRequest2);
        // Only the first native view has a listener, so its success alone reveals scroll_native.
        nativeExpressAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                HorizontalScrollView horizontalScrollView=(HorizontalScrollView) findViewById(R.id.scroll_native);
                horizontalScrollView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

    }

    /**
     * Writes nine rows into tblfinger with positions 0 through 8. The middle slot, index 4, holds
     * "back" and the rest hold "none".
     */
    private void insert_apps()
    {
        DataBase dataBase=new DataBase(getApplicationContext());
        dataBase.open();
        // With i running from 0 to 8, i == 4 is the middle of the nine slots.
        for(int i=0;i<9;i++)
        {
            ContentValues cnv=new ContentValues();
            // the middle slot is the back action, the others start empty
            if(i==4)
            {
                cnv.put("package_name","back");
            }
            else
            {
                cnv.put("package_name","none");
            }

            cnv.put("position",i);

            dataBase.insert("tblfinger" ,cnv);
        }
        dataBase.close();
    }
    //////////////////insert tabele
    private void insert()
    {
        DataBase dataBase=new DataBase(getApplicationContext());
        dataBase.open();
        for(int i=0;i<icon_name.length;i++)
        {
            ContentValues cnv=new ContentValues();
            cnv.put("name",lables[i]);
            cnv.put("icon_name",icon_name[i]);
            cnv.put("position",i+1);
            dataBase.insert("tblcontrolls",cnv);
        }
        dataBase.close();
    }

    /**
     * String overload that writes to the same "pref" file as the Boolean version, reached through
     * the application context.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Binds the switch, the start layout and the six image buttons to their listeners. It also
     * decides between the welcome screen and the policy flow from the "showcase" flag.
     */
    private void main()
    {
        lyout_start=(RelativeLayout)findViewById(R.id.lyout_start);
        img_edit=(ImageView)findViewById(R.id.imageView3);
        img_themes=(ImageView)findViewById(R.id.imageView4);
        img_touchersize=(ImageView)findViewById(R.id.imageView5);
        img_appicon=(ImageView)findViewById(R.id.imageView6);
        img_lyouts=(ImageView)findViewById(R.id.imageView7);
        img_moreapps=(ImageView)findViewById(R.id.imageView8);
        switchButton=(com.kyleduo.switchbutton.SwitchButton)findViewById(R.id.switch_onoff);

        // The switch's change listener is attached further down, so setting the initial state here
        // only mirrors the stored flag and does not start or stop anything.
        if(start.getInt("start",  0)==1) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        // A "showcase" value of 0 means the tour has not been completed. In that case the welcome
        // screen opens and this activity finishes, but the listeners below are still attached to
        // the finishing activity.
        if(start.getInt("showcase",0)==0)
        {
            startActivity(new Intent(StartActivity.this,WellcomeActivity.class));
            finish();
        }
        else
        {
            AgreePolicy();
        }

        // The layout acts as a toggle driven by the stored "start" flag rather than by the
        // switch's current checked state.
        lyout_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {

                if(start.getInt("start", 0)==0)
                {
                    // From API 23 drawing over other apps needs user permission.
                    // checkDrawOverlayPermission either starts the service or asks for that
                    // permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {

                        checkDrawOverlayPermission();

                    } else {
                        // The flag and the switch change only when this branch actually starts the
                        // service; if the service is already running, nothing is updated.
                        if (!isMyServiceRunning(ChatHeadService.class)) {
                            Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
                            intent.setAction("com.truiton.foregroundservice.action.startforeground");
                            startService(intent);
                            SharedPreferences.Editor editor=start.edit();
                            editor.putInt("start",1);
                            editor.commit();
                            // Checking the switch here also fires its change listener, which
                            // repeats the running check for the on state.
                            switchButton.setChecked(true);
                        }
                    }
                }
                else
                {
                    // The flag is cleared first. The "SwitchOnOff" broadcast then reaches this
                    // activity's own receiver, which unchecks the switch and fires the change
                    // listener's off branch, so the stop steps run once more. The second broadcast
                    // then hits an already unchecked switch and fires nothing.
                    SharedPreferences.Editor editor=start.edit();
                    editor.putInt("start",0);
                    editor.commit();
                    sendBroadcast(new Intent("SwitchOnOff"));
                    try
                    {
                        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // A failure to cancel is only logged, so the "stop_chat_service" broadcast
                        // below is still sent.
                        mNotificationManager.cancel(10246);
                    }
                    catch (Exception e)
                    {
                        Log.i("", ""+e);
                    }
                    // The service is stopped by a broadcast rather than by stopService().
                    sendBroadcast(new Intent("stop_chat_service"));
                }

            }
        });


        // Runs the same start and stop steps as the layout, but keyed on the new checked state
        // instead of the stored flag.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if(isChecked)
                {
                    // On API 23 and above without overlay permission, the switch stays checked
                    // while the permission dialog is shown. The flag is set only once the service
                    // is started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        checkDrawOverlayPermission();
                    } else {
                        if (!isMyServiceRunning(ChatHeadService.class)) {
                            Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
                            intent.setAction("com.truiton.foregroundservice.action.startforeground");
                            startService(intent);
                            SharedPreferences.Editor editor=start.edit();
                            editor.putInt("start",1);
                            editor.commit();
                            switchButton.setChecked(true);
                        }
                    }
                }
                else
                {
                    SharedPreferences.Editor editor=start.edit();
                    editor.putInt("start",0);
                    editor.commit();
                    sendBroadcast(new Intent("SwitchOnOff"));
                    try
                    {
                        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(10246);
                    }
                    catch (Exception e)
                    {
                        Log.i("", ""+e);
                    }
                    sendBroadcast(new Intent("stop_chat_service"));
                }

            }
        });

        // Each image button opens its own editing screen on top, leaving this activity on the back
        // stack.
        img_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

               Intent intent=new Intent(StartActivity.this,MainActivity.class);
               startActivity(intent);
            }
        });

        img_themes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StartActivity.this,ThemesActivity.class);
                startActivity(intent);
            }
        });
        img_touchersize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StartActivity.this,ToucherSize.class);
                startActivity(intent);
            }
        });
        img_appicon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Applicationiconsize.class);
                startActivity(intent);
            }
        });
        img_lyouts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StartActivity.this,LayoutsActivity.class);
                startActivity(intent);
            }
        });

        img_moreapps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Log.e("click", "click");
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                }
                catch (NullPointerException e)
                {
                    Toast.makeText(getApplicationContext(), "Please try again!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only logs whether a network is connected, under the "ads" tag.
        Log.i("ads",""+isNetworkAvailable());


    }
    /**
     * Unchecking the switch fires its change listener only if the switch was checked, so a
     * broadcast that finds it already off does nothing more.
     */
    private final BroadcastReceiver SwitchOnOff = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switchButton.setChecked(false);
        }
    };


    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Positive answers are told apart by request code: 3 opens the write-settings screen and 1
     * opens the overlay screen. Both use their code again for the result, and onActivityResult
     * handles only code 1.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case 3:
                Intent intent =
                        new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 3);
                break;

            case 1:
                Intent overlayIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(overlayIntent, 1);
                break;
        }
    }


    @Override
    public void onCancelled(int requestCode) {

    }

    /**
     * Advances the tour one step per click using counter. Clicks 0 to 4 highlight, in turn, the
     * edit, themes, toucher size, app icon and layouts images. Click 5 records that the tour is
     * done and goes down the service start path.
     */
    @Override
    public void onClick(View v) {
        switch (counter) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(img_edit), true);
                showcaseView.setStyle(R.style.Editapp);
                showcaseView.setContentTitle("Edit apps");
                showcaseView.setContentText("You can \"Add\" or \"Edit\" application.");
                showcaseView.setButtonText("Next");
                break;
            case 1:
                showcaseView.setShowcase(new ViewTarget(img_themes), true);
                showcaseView.setStyle(R.style.Themes);
                showcaseView.setContentTitle("Themes");
                showcaseView.setContentText("You can change toucher \"Icon\" and \"Background\".");
                showcaseView.setButtonText("Next");
                break;

            case 2:
                showcaseView.setShowcase(new ViewTarget(img_touchersize), true);
                showcaseView.setStyle(R.style.Touchersize);
                showcaseView.setContentTitle("Toucher size");
                showcaseView.setContentText("You can change toucher \"Size\" and \"Transparency\".");
                showcaseView.setButtonText("Next");
                break;

            case 3:
                showcaseView.setShowcase(new ViewTarget(img_appicon), true);
                showcaseView.setStyle(R.style.Appicon);
                showcaseView.setContentTitle("Application icon size");
                showcaseView.setContentText("You can change \"Size\" of an \"Application icon\".");
                showcaseView.setButtonText("Next");
                break;

            case 4:
                showcaseView.setShowcase(new ViewTarget(img_lyouts), true);
                showcaseView.setStyle(R.style.Layout);
                showcaseView.setContentTitle("Layout");
                showcaseView.setContentText("You can change \"Controls\" and \"Layout order\".");
                showcaseView.setButtonText("Got it");
                break;
            case 5:

                // With "showcase" set to 1, the next onCreate goes to AgreePolicy instead of the
                // welcome screen.
                SharedPreferences.Editor editor=start.edit();
                editor.putInt("showcase",1);
                editor.commit();
                showcaseView.hide();
                // The same API 23 split as the switch uses: check overlay permission first,
                // otherwise start the service directly if it is not running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    checkDrawOverlayPermission();
                } else
                {
                    if (!isMyServiceRunning(ChatHeadService.class)) {
                        Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
                        intent.setAction("com.truiton.foregroundservice.action.startforeground");
                        startService(intent);
                        SharedPreferences.Editor editor1=start.edit();
                        editor1.putInt("start",1);
                        editor1.commit();
                        switchButton.setChecked(true);
                    }
                }
                break;
        }
        // The increment comes after the switch, so each case tests the number of earlier clicks;
        // from the seventh click on, no case matches.
        counter++;
    }

    private ShowcaseView showcaseView;
    private int size;
    private int counter = 0;

    @Override
    protected void onDestroy() {
        unregisterReceiver(SwitchOnOff);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }




    /**
     * getActiveNetworkInfo() returns null when there is no active network, which counts as not
     * available here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Finishes directly, so back always closes this screen.
     */
    @Override
    public void onBackPressed() {

        finish();

    }




    /**
     * Shows the dialog if any of write storage, read storage or camera permission is missing and
     * this screen has not shown it yet. The same dialog is built whichever value
     * shouldShowRequestPermissionRationale returns. Allow requests all three permissions together
     * with request code 1.
     */
    private void checkpermission() {
        if (materialDialog == null && ((ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)))
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                materialDialog = new MaterialDialog(this)
                        .setTitle("Permission")
                        .setMessage("Allow to access photos,media for set your own image as assistive background And Allow take pictures permission for enable or disable flashlight.")
                        .setPositiveButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Allow</font>")), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                                // Request code 1 is also used for the overlay screen. A permission
                                // result goes to the permissions callback, not to
                                // onActivityResult, so the two do not collide.
                                senddialog(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"});
                            }
                        })
                        .setNegativeButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Cancel</font>")), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                            }
                        });

                materialDialog.show();

            } else {
                materialDialog = new MaterialDialog(this)
                        .setTitle("Permission")
                        .setMessage("Allow to access photos,media for set your own image as assistive background And Allow take pictures permission for enable or disable flashlight.")
                        .setPositiveButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Allow</font>")), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();

                                senddialog(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                            }
                        })
                        .setNegativeButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Cancel</font>")), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();

                            }
                        });

                materialDialog.show();

            }

        }
    }


    /**
     * Compares the full class name with every running service the ActivityManager reports. From
     * API 26 this list covers only the caller's own services, which is enough here because
     * ChatHeadService belongs to this app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds "package/canonical class name" for the class service and looks for it in the
     * colon-separated ENABLED_ACCESSIBILITY_SERVICES setting, ignoring case. It returns false when
     * ACCESSIBILITY_ENABLED is missing or not 1, or when the list is null or lacks the entry.
     */
    private boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // The class literal service.class resolves to the imported type even though the local
        // String has the same name, because a class literal always names a type.
        final String service = getPackageName() + "/" + service.class.getCanonicalName();
        // If the setting is missing, accessibilityEnabled stays 0 and the method falls through to
        // false.
        try {
            accessibilityEnabled = Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Secure.ACCESSIBILITY_ENABLED);
            Log.v("", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (SettingNotFoundException e) {
            Log.e("", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                // For example, the value "a/b.X:pkg/pkg.service.service" splits into "a/b.X" and
                // "pkg/pkg.service.service", and only an exact match on one whole entry returns
                // true.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v("", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }
    /**
     * If overlays are not allowed, shows a dialog whose only button opens the overlay settings for
     * this package with request code 1. onActivityResult then re-checks the permission. If
     * overlays are already allowed, starts ChatHeadService unless it is running and sets the flag
     * and switch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {

        if (!Settings.canDrawOverlays(getApplicationContext())) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle("Overlay permission")
                    .setMessage("If you wish to use assistive touch with better access please allow overlay permission.")
                    .setPositiveButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Allow</font>")), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
                            startActivityForResult(intent, 1);
                            mMaterialDialog.dismiss();

                        }
                    });

            mMaterialDialog.show();


        } else {

            if (!isMyServiceRunning(ChatHeadService.class)) {
                Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
                intent.setAction("com.truiton.foregroundservice.action.startforeground");
                startService(intent);
                SharedPreferences.Editor editor=start.edit();
                editor.putInt("start",1);
                editor.commit();
                switchButton.setChecked(true);
            }

        }
    }


    /**
     * Code 1 re-checks the overlay permission and starts the service only if it is now granted and
     * not running, whatever resultCode says. Code 2056 from Lockactivator always moves on to the
     * accessibility prompt. Codes 3 and 1256 get no handling here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Settings.canDrawOverlays(getApplicationContext()) && !isMyServiceRunning(ChatHeadService.class)) {
                Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
                intent.setAction("com.truiton.foregroundservice.action.startforeground");
                startService(intent);
                SharedPreferences.Editor editor=start.edit();
                editor.putInt("start",1);
                editor.commit();
                switchButton.setChecked(true);
            }
        }
        else if (requestCode == 2056) {
            Bind_accesibility();
        }
    }
    /**
     * If the accessibility service is not enabled, asks to open accessibility settings with
     * request code 1256, which gets no handling on return. If it is enabled, starts MyService and
     * sends "ACCESSIBILITY_BACK".
     */
    private void Bind_accesibility() {
        if (!isAccessibilitySettingsOn(this)) {

            AlertDialog mMaterialDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("BIND ACCESSIBILITY SERVICE");
            builder.setCancelable(false);
            builder.setMessage(Html.fromHtml("<font color='#000000'><b>Are you want to enable </font><font color='#FF0000'>\"BIND ACCESSIBILITY SERVICE\" </font> <font color='#000000'><b> permission for use the virtual back button from assistive touch?</b></font>"));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {

                    startActivityForResult(new Intent(
                            android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 1256);
                    startService(new Intent(StartActivity.this, com.calnovex.assistivetouchforphone8os11.service.Permission_container.class));
                    Toast.makeText(StartActivity.this, "Switch On Application Service.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });
            mMaterialDialog = builder.create();
            mMaterialDialog.show();
        } else {
            startService(new Intent(StartActivity.this, MyService.class));
            sendBroadcast(new Intent("ACCESSIBILITY_BACK"));
        }
    }

    /**
     * Thin wrapper in which id becomes the permission request code.
     */
    private void senddialog(int id, String[] permission) {

        ActivityCompat.requestPermissions(this, permission, id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.start, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Every branch falls through to the superclass call, so handled items still return its default
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final String appPackageName = getPackageName();
        switch (item.getItemId()) {

            case R.id.action_uninstall:
                // Both branches remove demoDeviceAdmin as admin before opening the system
                // uninstall screen for this package, because the platform refuses to uninstall an
                // app while it is an active device admin.
                if(getAdmin().equalsIgnoreCase("true"))
                {
                    Disable();
                }else
                {
                    DevicePolicyManager mDPM =(DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    mDPM.removeActiveAdmin(demoDeviceAdmin);
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    startActivity(uninstallIntent);
                }

                break;
            case R.id.action_rate:
                try {
                    // The store app's scheme is tried first. If no activity handles it, the
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (NullPointerException e) {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_like:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.facebook.com/example-app-page/"));
                startActivity(i);
                break;
            case R.id.action_privacy:
                // The policy address comes from a string resource, so it can change without
                // touching this code.
                String privacyPolicy = getString(R.string.privacy_link);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(privacyPolicy));
                startActivity(intent);

                break;
            case R.id.action_share:
                String shareBody = getResources().getString(R.string.app_name);

                // The share text is the app name followed by the store link built from this
                // package name; the app name alone is the subject.
                String shareText=shareBody+" \n Download Now This #App On #Google #Play #Store \n  https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(sharingIntent);
                break;

        }



        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns "true" or "false" as text from isAdminActive, and the caller compares it ignoring
     * case.
     */
    private String getAdmin()
    {
        boolean isActive=false;
        isActive=devicePolicyManager.isAdminActive(demoDeviceAdmin);
        String admin="";
        if (isActive)
        {
            admin="true";
        }
        else
        {
            admin="false";
        }
        return admin;
    }
    /**
     * Fetches its own DevicePolicyManager, which shadows the field, removes demoDeviceAdmin as
     * admin and then opens the uninstall screen for this package, in that order.
     */
    public void Disable()
    {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManager.removeActiveAdmin(demoDeviceAdmin);
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(uninstallIntent);

    }

}
