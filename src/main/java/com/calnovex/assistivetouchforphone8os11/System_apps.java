/*
 * Shows a grid of system controls and turns each tap into a device action. The constructor loads
 * the control list from the "tblcontrolls" table and hands it to GridViewAdapter. getView picks
 * each cell's icon and label from the live system state for that control's name, and attaches a
 * click listener that calls TurncontrollOn. TurncontrollOn either flips a setting in place and
 * redraws the same cell, or opens another screen and broadcasts "close_toucher". The static camera
 * and the "popup" preferences keys "isLighOn" and "bri" are shared between drawing a cell and
 * handling its clicks, so the next tap continues where the last one stopped.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.service.MyService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A RelativeLayout that is never laid out itself. It drives the GridView found in the layout
 * passed to the constructor, and that GridView is what the user sees.
 */
public class System_apps extends RelativeLayout implements View.OnClickListener {

    /**
     * Context used for every system service lookup, preferences read, activity start and broadcast
     * made from the click handlers.
     */
    Context mcontext;
    /**
     * Set in the constructor and used by the click handler's Volume and Mode cases. getView's Mode
     * case declares a local variable with the same name that hides this field.
     */
    AudioManager audio;
    /**
     * This field, activityManager and componentname are only assigned inside the Lock case,
     * freshly on each tap, and are read only there.
     */
    DevicePolicyManager deviceManger;
    ActivityManager activityManager;
    ComponentName componentname;
    ImageView img_first, img_second, img_third, img_fourth,
            img_five, img_six, img_seven, img_eight, img_back;
    /**
     * Holds the result of the reflective getMobileDataEnabled call made while drawing the "Mobile
     * data" cell. Being a Boolean object, unboxing a null result throws, and that exception is
     * caught in getView.
     */
    Boolean mobileDataEnabled;
    /**
     * The initializer copies the nine image fields while they are still null, so the array starts
     * as nine nulls. Loadapps later stores the found views into the array slots, not into the
     * named fields.
     */
    ImageView[] imgs = {img_first, img_second, img_third, img_fourth, img_five, img_six, img_seven, img_eight, img_back};
    /**
     * Parallel to imgs index by index: Loadapps stores the view with id img_sys_id[i] into
     * imgs[i]. Both arrays must keep the same length and order.
     */
    int[] img_sys_id = new int[]{R.id.img_sys_first, R.id.img_sys_second,
            R.id.img_sys_third, R.id.img_sys_four, R.id.img_sys_five, R.id.img_sys_six,
            R.id.img_sys_seven, R.id.img_sys_eight, R.id.img_sys_back};
    /**
     * getCount returns this array's length, so the grid always has nine cells whatever the table
     * holds.
     */
    int[] icons = new int[]{
            R.drawable.ic_wifi_on,
            R.drawable.ic_camera,
            R.drawable.ic_bt_on,
            R.drawable.ic_auto,
            R.drawable.ic_setting,
            R.drawable.ic_flash_off,
            R.drawable.ic_ringer_normal,
            R.drawable.ic_home,
            R.drawable.ic_lock

    };

    String[] title = new String[]{
            "Wifi",
            "Settings",
            "Bluetooth",
            "Brightness",
            "Boost",
            "Flashlight",
            "Mode",
            "Home",
            "Lock",

    };

    /**
     * Copy of the "isLighOn" preference. Both getView and the Flashlight click reload it from
     * preferences before use, so the stored flag, not this field, carries the torch state between
     * taps and redraws.
     */
    Boolean isLighOn;
    /**
     * The Camera held open while the torch is lit. It is static, so a later System_apps instance's
     * click can turn off a torch that an earlier instance turned on.
     */
    static Camera camera = null;
    GridView system;
    /**
     * Control rows read from the database. Positions in the grid index straight into this list, so
     * it needs at least as many entries as icons has (nine), or getView goes out of range.
     */
    ArrayList<systemcontrollhelper> controlls_list = new ArrayList<>();
    GridViewAdapter adapter;

    /**
     * Opens the database, reads every row of "tblcontrolls" and builds one helper per row from its
     * position, name and icon_name columns, in cursor order. That order becomes the grid order. A
     * null or empty cursor yields an empty list. The cursor and database are closed before
     * returning.
     */
    private ArrayList<systemcontrollhelper> getdata() {
        ArrayList<systemcontrollhelper> controllhelpers = new ArrayList<>();
        DataBase dataBase = new DataBase(mcontext);
        dataBase.open();
        Cursor cursor = dataBase.fetchAll("tblcontrolls");
        // The cursor starts before the first row, so moveToNext both advances and ends the loop
        // once the last row has been read.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                systemcontrollhelper system = new systemcontrollhelper(
                        cursor.getString(cursor.getColumnIndex("position")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("icon_name"))

                );
                controllhelpers.add(system);
            }
        }
        // Closing is kept outside the count check so that an empty but non-null cursor is still
        // closed.
        if (cursor != null) {
            cursor.close();
        }
        dataBase.close();
        return controllhelpers;

    }

    /**
     * Layout that contains the GridView and the nine image views. Loadapps looks up the image ids
     * in it.
     */
    View getview;

    /**
     * The grid is found in the supplied layout, not in this RelativeLayout. The control list must
     * be loaded before setAdapter, because getView reads controlls_list as soon as the grid asks
     * for cells.
     */
    public System_apps(Context context, View getview) {
        super(context);
        mcontext = context;
        this.getview = getview;
        system = getview.findViewById(R.id.grid_system);
        controlls_list = getdata();
        adapter = new GridViewAdapter(mcontext);
        system.setAdapter(adapter);

        // Click handlers use this AudioManager. Taps only arrive after the constructor has
        // returned, so it is already set by then.
        audio = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Receiver for the image views that Loadapps registers. Its body is empty; the grid cells use
     * their own listeners, set in getView.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Writes 1 (auto-rotate) or 0 (locked) to ACCELEROMETER_ROTATION. On API 23 and later this
     * needs WRITE_SETTINGS, which the rotation click checks with canWrite before calling here.
     */
    public static void setAutoOrientationEnabled(ContentResolver resolver, boolean enabled) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }


    /**
     * Adapter for the control grid. The item count comes from icons, while the content of each
     * cell comes from controlls_list at the same position. Items and ids are simply the position.
     */
    public class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Context activity;


        public GridViewAdapter(Context activity) {
            this.activity = activity;
            // Inflater taken from the given context and reused for every cell that has no recycled
            // view.
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Fixed at nine, the icons array length, rather than the size of controlls_list.
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is offered and otherwise inflates doemon_item. A new
         * ViewHolder is filled on every call and captured by this cell's click listener, so a tap
         * updates exactly the views of the cell it came from. Icon and label are chosen from the
         * current system state for the row's name.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            if (convertView == null)
                vi = inflater.inflate(R.layout.doemon_item, null);


            ViewHolder viewHolder = new ViewHolder();
            viewHolder.img = vi.findViewById(R.id.img_doemon);

            viewHolder.txt_name = vi.findViewById(R.id.txt_name);

            // Same "popup" file that the click handler uses. Brightness drawing writes "bri" here,
            // and Flashlight drawing rewrites "isLighOn".
            SharedPreferences settings = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);

            // Sentinel meaning no branch picked an icon. If res is still ic_add after the switch,
            // the image is left as is and the label is cleared. Example: a ringer mode outside the
            // three handled cases leaves res unchanged, so the "Mode" cell shows an empty label.
            int res = R.drawable.ic_add;
            // Exact, case-sensitive match on the name stored in the table. Names that match no
            // case, such as "Settings", "Home", "Lock" or "Camera", fall to default and use the
            // row's own icon_name.
            switch (controlls_list.get(position).getName()) {
                case "Wifi":
                    WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        Log.i("wifi","on");
                        // getIdentifier resolves "package:drawable/name" to a resource id at run
                        // time. It returns 0 for an unknown name, and 0 differs from the sentinel,
                        // so 0 is what reaches setImageResource.
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_wifi_on", null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");
                    } else {
                        Log.i("wifi","off");
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_wifi_off", null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");
                    }
                    break;


                case "Bluetooth":
                    // A null default adapter means the device has no Bluetooth. The cell then
                    // shows the off state rather than failing.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_bt_off", null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");

                    } else {
                        if (bluetoothAdapter.isEnabled()) {
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_bt_on", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");
                        } else {
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_bt_off", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");
                        }

                    }
                    break;

                // Only the on state uses the row's icon_name. The off state always uses
                // ic_aeroplane_off, so the table decides only the on icon.
                case "Flight":
                    if (isAirplaneModeOn(activity)) {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/" + controlls_list.get(position).getIcon_name(), null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");

                    } else {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_aeroplane_off", null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");
                    }
                    break;
                // Same pattern as Flight: the on icon comes from the row, and the off icon is
                // fixed to ic_location_off. isGPSEnabled returns false on any error, which shows
                // as off.
                case "Gps":
                    if (isGPSEnabled(activity)) {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/" + controlls_list.get(position).getIcon_name(), null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");

                    } else {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_location_off", null, null);
                        viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");
                    }
                    break;

                case "Screen rotation":
                    // Missing values default to 0, so a device without this setting is drawn as
                    // "Portrait".
                    int autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    if (autoRotate == 1) {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_rotate", null, null);
                        viewHolder.txt_name.setText("Auto-rotate");
                    } else {
                        res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_rotate_of", null, null);
                        viewHolder.txt_name.setText("Portrait");
                    }
                    break;
                // Drawing only reflects the stored flag. Writing the same value back leaves the
                // state unchanged, and the torch itself is switched only in the click handler.
                case "Flashlight":
                    try {

                        // Any exception here leaves res at the sentinel, and the label is then
                        // cleared after the switch.
                        isLighOn=settings.getBoolean("isLighOn",false);
                        if (isLighOn) {
                            Log.i("info", "torch is turn on!");
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_flash_on", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");

                            isLighOn = true;
                            settings = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("isLighOn",isLighOn);
                            editor.commit();
                        } else {
                            Log.i("info", "torch is turn off!");
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_flash_off", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");


                            isLighOn = false;
                            settings = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("isLighOn",isLighOn);
                            editor.commit();

                        }

                    } catch (Exception e) {

                    }

                    break;
                case "Mode":

                    // This local AudioManager hides the field of the same name, and only this
                    // drawing branch uses it.
                    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    switch (audio.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_ringer_normal", null, null);
                            viewHolder.txt_name.setText("Normal");
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_ringer_mute", null, null);
                            viewHolder.txt_name.setText("Mute");
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_ringer_vibrate", null, null);
                            viewHolder.txt_name.setText("Vibrate");
                            break;
                    }
                    break;


                // The stored "bri" step is rebuilt from the live settings so the next brightness
                // tap continues from what the screen really shows. Manual brightness 0 to 70 maps
                // to step 1 (Low), 71 to 119 to step 2 (Medium), and 120 and above to step 3
                // (High). Automatic mode maps to step 0.
                case "Brightness":
                    try {

                        // The two-argument getInt throws SettingNotFoundException when the mode is
                        // absent. The catch below then leaves the sentinel, and the label is
                        // cleared.
                        int mode = Settings.System.getInt(
                                activity.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE);
                        // Defaults to -1 when missing. -1 falls in the at-most-70 bucket, so a
                        // missing value draws as Low with step 1.
                        int brightnessValue = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,-1);
                        Log.i("mode", mode + "");
                        Log.i("brivalue", brightnessValue + "");
                        switch (mode) {
                            case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
                                // Worked example: the click handler's Medium step writes 110. Here
                                // 110 is above 70 and below 120, so the cell reads "Medium" and
                                // "bri" is set to 2, and the next tap then moves to 255 (High).
                                if (brightnessValue <= 70) {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("bri",1);
                                    editor.commit();
                                    res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_brightness_low_white_48dp", null, null);
                                    viewHolder.txt_name.setText("Low");
                                } else if (brightnessValue > 70 && brightnessValue < 120) {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("bri",2);
                                    editor.commit();
                                    res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_brightness_medium_white_48dp", null, null);
                                    viewHolder.txt_name.setText("Medium");
                                } else if (brightnessValue >= 120) {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("bri",3);
                                    editor.commit();
                                    res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_brightness_high_white_48dp", null, null);
                                    viewHolder.txt_name.setText("High");
                                }

                                break;
                            // Automatic brightness resets the step to 0, so the next tap switches
                            // to manual Low.
                            case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:

                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("bri",0);
                                editor.commit();
                               res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_brightness_auto_white_48dp", null, null);
                                viewHolder.txt_name.setText("Auto");
                                break;

                        }

                    } catch (Settings.SettingNotFoundException e) {
                        // Only a missing brightness mode lands here. res stays at the sentinel and
                        // the label is cleared after the switch.
                        e.printStackTrace();
                    }

                    break;

                case "Mobile data":
                    ConnectivityManager conman = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    try {
                        // getMobileDataEnabled is looked up by name on the runtime class of the
                        // ConnectivityManager and made accessible. Any failure, from a missing
                        // method to a denied call, goes to the empty catch, and the cell keeps the
                        // sentinel with an empty label.
                        Method getMobileDataEnabledMethod = Class.forName(conman.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                        getMobileDataEnabledMethod.setAccessible(true);
                        //calling the method to check if Mobile Data is enabled
                        mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(conman);
                        if (mobileDataEnabled) {
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_mobiledata", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " on");

                            mobileDataEnabled = true;
                        } else {
                            res = getResources().getIdentifier(activity.getPackageName() + ":drawable/ic_mobiledata_off", null, null);
                            viewHolder.txt_name.setText(controlls_list.get(position).getName() + " off");

                            mobileDataEnabled = false;
                        }

                    } catch (Exception ex) {

                    }


                    break;
                // Rows whose names have no live state are drawn from their stored icon_name, with
                // the name itself as the label.
                default:
                    res = getResources().getIdentifier(activity.getPackageName() + ":drawable/" + controlls_list.get(position).getIcon_name(), null, null);
                    viewHolder.txt_name.setText(controlls_list.get(position).getName() + "");

            }
            // getIdentifier results never equal the sentinel, so reaching the else branch means no
            // case assigned res at all, including cases whose try failed first.
            if (res != R.drawable.ic_add)
                viewHolder.img.setImageResource(res);
            else
                viewHolder.txt_name.setText("");
            // A new listener is attached on every getView call. It replaces any listener left on a
            // recycled view, so a reused cell never acts for its previous row.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up from the view at click time instead of using the
                    // captured position. Rows named "None", in any letter case, are empty slots
                    // and do nothing.
                    if (!controlls_list.get(system.getPositionForView(view)).getName()
                            .equalsIgnoreCase("None"))
                        TurncontrollOn(controlls_list.get(system.getPositionForView(view)));

                }

                @SuppressLint("NewApi")
                private void TurncontrollOn(systemcontrollhelper helper) {
                   // Holds "isLighOn" and "bri", the same keys getView writes, so a tap always
                   // starts from the state last drawn or last set.
                   SharedPreferences settings = mcontext.getSharedPreferences("popup", Context.MODE_PRIVATE);

                    switch (helper.getName()) {
                        case "Wifi":
                            try {
                                WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
                                // Flips whatever state the manager reports now. The icon and label
                                // are set from the requested state; the boolean that
                                // setWifiEnabled returns is not checked.
                                if (wifiManager.isWifiEnabled()) {
                                    wifiManager.setWifiEnabled(false);
                                    viewHolder.img.setImageResource(R.drawable.ic_wifi_off);
                                    viewHolder.txt_name.setText("Wifi off");
                                } else {
                                    wifiManager.setWifiEnabled(true);
                                    viewHolder.img.setImageResource(R.drawable.ic_wifi_on);
                                    viewHolder.txt_name.setText("Wifi on");
                                }
                            } catch (Exception e) {
                                // Any exception from the Wi-Fi service shows "Not supported" and
                                // leaves the cell as it was.
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case "Bluetooth":
                            try {
                                // On a device without Bluetooth this is null, and the isEnabled
                                // call then throws into the catch below, which shows "Not
                                // supported".
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                                // enable and disable start a change that completes later. The cell
                                // is redrawn right away with the state that was requested.
                                if (bluetoothAdapter.isEnabled()) {
                                    bluetoothAdapter.disable();
                                    viewHolder.img.setImageResource(R.drawable.ic_bt_off);
                                    viewHolder.txt_name.setText("Bluetooth off");

                                } else {
                                    bluetoothAdapter.enable();
                                    viewHolder.img.setImageResource(R.drawable.ic_bt_on);
                                    viewHolder.txt_name.setText("Bluetooth on");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            break;

                        case "Gps":
                            try {
                                // FLAG_ACTIVITY_NEW_TASK is required because mcontext is not
                                // necessarily an Activity, and starting an activity from a
                                // non-Activity context without it throws.
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(i);
                            } catch (Exception e) {
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            // "close_toucher" is broadcast after both a successful launch and a
                            // failed one. The same holds for Flight, Mobile data, Settings, Boost,
                            // Home, Recent, Notification, Lock and Camera.
                            Intent closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
                            break;
                        case "Flight":
                            try {
                                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
                            break;
                        // From API 23 writing system settings needs the WRITE_SETTINGS grant, so
                        // canWrite decides between toggling and asking. Before API 23 the value is
                        // toggled directly. Either way, the current ACCELEROMETER_ROTATION value
                        // decides the direction: 1 becomes 0 (Portrait), anything else becomes 1
                        // (Auto-rotate).
                        case "Screen rotation":

                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if (Settings.System.canWrite(mcontext)) {
                                        int autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                                        if (autoRotate == 1) {
                                            setAutoOrientationEnabled(mcontext.getContentResolver(), false);
                                            viewHolder.img.setImageResource(R.drawable.ic_rotate_of);
                                            viewHolder.txt_name.setText("Portrait");
                                        } else {
                                            setAutoOrientationEnabled(mcontext.getContentResolver(), true);
                                            viewHolder.img.setImageResource(R.drawable.ic_rotate);
                                            viewHolder.txt_name.setText("Auto-rotate");
                                        }


                                    } else {

                                        // The dialog has only an "Allow" button. Closing it any
                                        // other way leaves the permission ungranted, and nothing
                                        // changes until the next tap.
                                        AlertDialog alertDialog = new AlertDialog.Builder(mcontext).
                                                setTitle("Write sytem settings")
                                                .setMessage("Please allow WRITE_SETTINGS permission for access this controll.")
                                                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent grantpermssion = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                        // The "package:" URI opens the write-settings screen
                                                        // for this app alone rather than the full list.
                                                        grantpermssion.setData(Uri.parse("package:" + mcontext.getPackageName()));
                                                        grantpermssion.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        mcontext.startActivity(grantpermssion);
                                                        Intent closeIntent = new Intent("close_toucher");
                                                        mcontext.sendBroadcast(closeIntent);
                                                    }
                                                })
                                                .create();
                                        // A dialog built from a non-Activity context needs a
                                        // system-alert window type, and the type must be set
                                        // before show. Showing it also depends on the app being
                                        // allowed to draw over other apps.
                                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                        alertDialog.show();
                                    }
                                } else {
                                    int autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                                    if (autoRotate == 1) {
                                        setAutoOrientationEnabled(mcontext.getContentResolver(), false);
                                        viewHolder.img.setImageResource(R.drawable.ic_rotate_of);
                                        viewHolder.txt_name.setText("Portrait");
                                    } else {
                                        setAutoOrientationEnabled(mcontext.getContentResolver(), true);
                                        viewHolder.img.setImageResource(R.drawable.ic_rotate);
                                        viewHolder.txt_name.setText("Auto-rotate");
                                    }

                                }


                            } catch (Exception e) {
                                // Any exception, including one from showing the dialog, ends here
                                // with a toast and a "close_toucher" broadcast.
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                                closeIntent = new Intent("close_toucher");
                                mcontext.sendBroadcast(closeIntent);
                            }
                            //rotation
                            break;
                        case "Flashlight":
                            try {

                                // Without a camera flash only a toast is shown, and neither the
                                // flag nor the cell changes.
                                if (mcontext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                                    // The stored flag, not the camera field, decides whether this
                                    // tap turns the torch off or on.
                                    isLighOn=settings.getBoolean("isLighOn",false);

                                    if (isLighOn) {
                                        Log.i("info", "torch is turn off!");

                                        // Order matters here: turn the flash off, stop the
                                        // preview, release, then null the field. The next "on"
                                        // click then opens a fresh Camera, and Camera.open throws
                                        // while another client still holds it. No Camera while the
                                        // flag says on (the process was restarted) means the
                                        // torch is already off, so only the flag is cleared.
                                        if (camera != null) {
                                            Camera.Parameters pp = camera.getParameters();
                                            pp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                            camera.setParameters(pp);
                                            camera.stopPreview();
                                            camera.release();
                                            camera = null;
                                        }

                                        // The flag is cleared and stored even when no Camera was
                                        // held, so the next tap always tries to turn the torch on.
                                        isLighOn = false;
                                        viewHolder.img.setImageResource(R.drawable.ic_flash_off);
                                        viewHolder.txt_name.setText("Flashlight off");
                                        settings = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("isLighOn",isLighOn);
                                        editor.commit();

                                    } else {
                                        Log.i("info", "torch is turn on!");
                                        // Below API 20 the preview starts with no target. From API
                                        // 20 a SurfaceTexture is attached as the preview target
                                        // first, and an IOException while attaching it is ignored,
                                        // so the preview starts anyway.
                                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {

                                            // Camera.open returns the first back-facing camera, or
                                            // null when there is none. With null, the
                                            // getParameters call that follows throws into the
                                            // catch.
                                            camera = Camera.open();

                                            Camera.Parameters p = camera.getParameters();
                                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                            camera.setParameters(p);
                                            camera.startPreview();

                                        } else {
                                            camera = Camera.open();
                                            Camera.Parameters p = camera.getParameters();
                                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                            camera.setParameters(p);
                                            SurfaceTexture mPreviewTexture = new SurfaceTexture(0);

                                            try {
                                                camera.setPreviewTexture(mPreviewTexture);
                                            } catch (IOException ex) {
                                                // Ignore
                                            }

                                            camera.startPreview();


                                        }
                                        // The flag is set and stored only after the preview has
                                        // started. Any earlier failure leaves it false, which is
                                        // what lets the catch below release a Camera that was
                                        // opened but never lit.
                                        isLighOn = true;
                                        viewHolder.img.setImageResource(R.drawable.ic_flash_on);
                                        viewHolder.txt_name.setText("Flashlight on");
                                         settings = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("isLighOn",true);
                                        editor.commit();
                                    }
                                } else {
                                    Toast.makeText(mcontext, "Your device doesnt support this.", Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // A torch that failed to turn on gives its Camera back.
                                if (Boolean.FALSE.equals(isLighOn) && camera != null) {
                                    camera.release();
                                    camera = null;
                                }
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                                // The panel is closed after a torch failure in both directions,
                                // unlike a successful toggle, which keeps it open.
                                closeIntent = new Intent("close_toucher");
                                mcontext.sendBroadcast(closeIntent);
                            }
//Flashlight
                            break;

                        case "Mobile data":
                            try {

                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // The settings activity is named explicitly by package and class.
                                // Where no such activity exists, startActivity throws, the catch
                                // shows a toast, and the close broadcast still follows.
                                intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
                            //Mobile DATA
                            break;

                        case "Volume up":
                            try {
                                // Raises the music stream by one step and shows the system volume
                                // UI. Unlike the launch cases, no close broadcast is sent.
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                        AudioManager.FLAG_SHOW_UI);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Volume down":
                            try {
                                // Mirror of "Volume up", lowering the music stream by one step.
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                        AudioManager.FLAG_SHOW_UI);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            break;


                        case "Mode":
                            try {
                                // Cycles Normal to Vibrate to Silent and back to Normal. Each
                                // branch sets the mode and redraws the cell with the matching icon
                                // and label, and these agree with what getView shows for each
                                // mode. Any failure, such as a refused switch to silent, gives a
                                // toast and a close broadcast.
                                switch (audio.getRingerMode()) {
                                    case AudioManager.RINGER_MODE_NORMAL:
                                        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                        viewHolder.img.setImageResource(R.drawable.ic_ringer_vibrate);
                                        viewHolder.txt_name.setText("Vibrate");
                                        break;
                                    case AudioManager.RINGER_MODE_SILENT:
                                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        viewHolder.img.setImageResource(R.drawable.ic_ringer_normal);
                                        viewHolder.txt_name.setText("Normal");
                                        break;
                                    case AudioManager.RINGER_MODE_VIBRATE:
                                        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                        viewHolder.img.setImageResource(R.drawable.ic_ringer_mute);
                                        viewHolder.txt_name.setText("Mute");
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                                closeIntent = new Intent("close_toucher");
                                mcontext.sendBroadcast(closeIntent);
                            }

//mode
                            break;

                        case "Brightness":

                            try {
                                // The step cycle is 0 (auto) to 1 (manual, 10) to 2 (manual, 110)
                                // to 3 (manual, 255) and back to 0. A missing "bri" counts as 0,
                                // so the first tap gives Low. Each written value lands in the
                                // matching getView bucket: 10 is at most 70 (Low), 110 is between
                                // 71 and 119 (Medium), and 255 is at least 120 (High).
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if (Settings.System.canWrite(mcontext)) {
                                        // One editor is shared by all the cases, and each case
                                        // commits its own next step.
                                        SharedPreferences.Editor editor = settings.edit();

                                        switch (settings.getInt("bri",0)) {
                                            case 0:
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,10);
                                                editor.putInt("bri",1);
                                                editor.commit();
                                                viewHolder.img.setImageResource(R.drawable.ic_brightness_low_white_48dp);
                                                viewHolder.txt_name.setText("Low");
                                                break;
                                            case 1:
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,110);
                                                editor.putInt("bri",2);
                                                editor.commit();
                                                viewHolder.img.setImageResource(R.drawable.ic_brightness_medium_white_48dp);
                                                viewHolder.txt_name.setText("Medium");
                                                break;

                                            case 2:
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,255);
                                                editor.putInt("bri",3);
                                                editor.commit();
                                                viewHolder.img.setImageResource(R.drawable.ic_brightness_high_white_48dp);
                                                viewHolder.txt_name.setText("High");
                                                break;
                                            // Only the mode is switched here. SCREEN_BRIGHTNESS
                                            // keeps the 255 written by the previous step.
                                            case 3:
                                                Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                                                editor.putInt("bri",0);
                                                editor.commit();
                                                viewHolder.img.setImageResource(R.drawable.ic_brightness_auto_white_48dp);
                                                viewHolder.txt_name.setText("Auto");
                                                break;


                                            // Stored steps outside 0 to 3 change nothing, and the
                                            // tap is silently ignored.
                                            default:
                                                break;
                                        }

                                    } else {

                                        // Same permission prompt as the rotation case. Brightness
                                        // stays unchanged until the grant is made and the cell is
                                        // tapped again.
                                        AlertDialog alertDialog = new AlertDialog.Builder(mcontext).
                                                setTitle("Write sytem settings")
                                                .setMessage("Please allow WRITE_SETTINGS permission for access this controll.")
                                                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent grantpermssion = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                        grantpermssion.setData(Uri.parse("package:" + mcontext.getPackageName()));
                                                        grantpermssion.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        mcontext.startActivity(grantpermssion);
                                                        Intent closeIntent = new Intent("close_toucher");
                                                        mcontext.sendBroadcast(closeIntent);
                                                    }
                                                })
                                                .create();
                                        // Same system-alert window type as the rotation dialog,
                                        // set before show for the same reason.
                                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                        alertDialog.show();


                                    }

                                } else {
                                    // Before API 23 no runtime grant is needed, so the same
                                    // four-step cycle runs directly.
                                    SharedPreferences.Editor editor = settings.edit();

                                    switch (settings.getInt("bri",0)) {
                                        case 0:
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,10);
                                            editor.putInt("bri",1);
                                            editor.commit();
                                            viewHolder.img.setImageResource(R.drawable.ic_brightness_low_white_48dp);
                                            viewHolder.txt_name.setText("Low");
                                            break;
                                        case 1:
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,110);
                                            editor.putInt("bri",2);
                                            editor.commit();
                                            viewHolder.img.setImageResource(R.drawable.ic_brightness_medium_white_48dp);
                                            viewHolder.txt_name.setText("Medium");
                                            break;

                                        case 2:
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,255);
                                            editor.putInt("bri",3);
                                            editor.commit();
                                            viewHolder.img.setImageResource(R.drawable.ic_brightness_high_white_48dp);
                                            viewHolder.txt_name.setText("High");
                                            break;
                                        case 3:
                                            Settings.System.putInt(mcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                                            editor.putInt("bri",0);
                                            editor.commit();
                                            viewHolder.img.setImageResource(R.drawable.ic_brightness_auto_white_48dp);
                                            viewHolder.txt_name.setText("Auto");
                                            break;


                                        default:
                                            break;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case "Settings":
                            try {
                                // Opens the main system Settings screen.
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
//settings
                            break;

                        case "Boost":
                            try {
                                // Explicit intent to this app's Boost activity. On failure the
                                // toast reads "Try Again" instead of "Not supported".
                                Intent intent = new Intent(mcontext, Boost.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);

                            break;


                        case "Back":

                            Log.i("back","back");
                            // Back only works through this app's accessibility service. When it is
                            // enabled, MyService is started and sent "broadcast_back". When it is
                            // not, the accessibility settings screen is opened, a toast asks the
                            // user to enable it, and only that branch closes the panel.
                            if (isAccessibilitySettingsOn(mcontext)) {
                                Intent intent = new Intent(mcontext, MyService.class);
                                mcontext.startService(intent);
                                mcontext.sendBroadcast(new Intent("broadcast_back"));

                            } else {
                                mcontext.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Toast.makeText(mcontext, "Switch On Application Service.", Toast.LENGTH_SHORT).show();
                                closeIntent = new Intent("close_toucher");
                                mcontext.sendBroadcast(closeIntent);
                            }

                            //back
                            break;




                        case "Home":

                            try {
                                // ACTION_MAIN with CATEGORY_HOME resolves to the current home
                                // launcher.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
//Home
                            break;

                        case "Recent":
                            try {

                                // Works only through reflection. ServiceManager returns the
                                // "statusbar" binder, and the binder's interface descriptor names
                                // the interface class. The first member class of that interface is
                                // taken as the one providing static asInterface, whose result
                                // receives the toggleRecentApps call. Any failure along this chain
                                // shows "Not supported".
                                String serviceManager = "android.os.ServiceManager";
                                Class<?> serviceManagerClass = Class.forName(serviceManager);
                                Method getService = serviceManagerClass.getMethod("getService", String.class);
                                Object retbinder = getService.invoke(serviceManagerClass, "statusbar");
                                Class<?> statusBarClass = Class.forName(((IBinder) retbinder).getInterfaceDescriptor());
                                Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, retbinder);
                                Method toggleRecentApps = statusBarClass.getMethod("toggleRecentApps");
                                toggleRecentApps.setAccessible(true);
                                toggleRecentApps.invoke(statusBarObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
//Recent
                            break;

                        case "Notification":
                            try {
                                // The "statusbar" service object is cast through reflection. From
                                // API 17 the method is expandNotificationsPanel, and before that
                                // it is expand. Failures show a toast without logging.
                                Object sbservice = mcontext.getSystemService("statusbar");
                                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                                Method showsb;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    showsb = statusbarManager.getMethod("expandNotificationsPanel");
                                else
                                    showsb = statusbarManager.getMethod("expand");
                                showsb.invoke(sbservice);

                            } catch (Exception e) {
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }

                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);

                            //Notification

                            break;

                        case "Lock":


                            try {
                                // lockNow is called only when Deviceadmin is an active device
                                // admin. Otherwise Lockactivator is started, and the screen is not
                                // locked on this tap.
                                deviceManger = (DevicePolicyManager) mcontext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                                activityManager = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
                                componentname = new ComponentName(mcontext, Deviceadmin.class);
                                boolean active = deviceManger.isAdminActive(componentname);
                                if (active) {
                                    deviceManger.lockNow();
                                } else {
                                    Intent intent = new Intent(mcontext, Lockactivator.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                }

                            } catch (Exception e) {
                                Toast.makeText(mcontext, "Not supported", Toast.LENGTH_SHORT).show();
                            }
                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
                            break;

                        case "Camera":
                            // The activity that handles image capture is resolved and then started
                            // as a launcher entry with its package and class set explicitly. When
                            // nothing resolves, info is null, the exception is only logged, and
                            // the close broadcast still goes out.
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                // launch the default camera app found for the capture action
                                ResolveInfo info = mcontext.getPackageManager().resolveActivity(captureIntent, 0);
                                Intent launchIntent = new Intent();
                                launchIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                launchIntent.setAction(Intent.ACTION_MAIN);
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                mcontext.startActivity(launchIntent);
                            } catch (Exception e) {
                                Log.i("Unable", "Unable to launch camera: " + e);
                            }
                            closeIntent = new Intent("close_toucher");
                            mcontext.sendBroadcast(closeIntent);
                            //camera
                            break;
                    }

                }

            });

            // The view is returned with fresh content and listener whether it was inflated or
            // recycled.
            return vi;
        }


        /**
         * Builds "package/canonical class name" for MyService and looks for it in the
         * colon-separated ENABLED_ACCESSIBILITY_SERVICES list, ignoring case. A missing
         * ACCESSIBILITY_ENABLED leaves 0, and 0 or a null list returns false. Example: "x/y.Z:" +
         * service splits into "x/y.Z" and the service entry, and the second one matches.
         */
        public boolean isAccessibilitySettingsOn(Context mContext) {
            int accessibilityEnabled = 0;
            final String service = mContext.getPackageName() + "/" + MyService.class.getCanonicalName();
            try {
                accessibilityEnabled = Settings.Secure.getInt(
                        mContext.getApplicationContext().getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);

            } catch (Settings.SettingNotFoundException e) {

            }
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            if (accessibilityEnabled == 1) {
                Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
                String settingValue = Settings.Secure.getString(
                        mContext.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessibilityService = mStringColonSplitter.next();

                        if (accessibilityService.equalsIgnoreCase(service)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }


        /**
         * Holds the two views of one cell. getView fills a new one on every call, and that cell's
         * click listener captures it.
         */
        public class ViewHolder {
            ImageView img;
            TextView txt_name;

        }

        /*Controlle Checking*/
        public boolean isGPSEnabled(Context context) {
            // Any exception, including a missing location service, is swallowed and reported as
            // disabled.
            boolean isLocation = false;
            try {
                LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                isLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            }catch (Exception e){}

            return isLocation;
        }


        /**
         * Reads the AIRPLANE_MODE_ON key through Settings.System with a default of 0. Any nonzero
         * value counts as on.
         */
        private boolean isAirplaneModeOn(Context context) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }


    /**
     * Fills imgs from getview by pairing each slot with the id at the same index in img_sys_id,
     * and registers System_apps as each view's click listener. onPostExecute only calls through to
     * the superclass.
     */
    private class Loadapps extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The loop is bounded by imgs.length and also indexes img_sys_id, so both arrays must
            // stay at nine entries. An id missing from getview would leave a null that throws at
            // setOnClickListener.
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = getview.findViewById(img_sys_id[i]);
                imgs[i].setOnClickListener(System_apps.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

}
