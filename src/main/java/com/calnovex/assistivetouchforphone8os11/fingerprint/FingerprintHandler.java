/*
 * Receives the result of a fingerprint scan and acts on a success. It reads the package names
 * saved in tblfinger, leaving out rows marked "none" or "back". If exactly one name remains it
 * launches that app; otherwise it starts the Popup_custom service, if it is not already running,
 * and broadcasts "disable_chat_tocher". Failed scans only increase the static wrng_cnt, and error
 * and help callbacks do nothing. startAuth must be called to start listening.
 */
package com.calnovex.assistivetouchforphone8os11.fingerprint;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.calnovex.assistivetouchforphone8os11.database.DataBase;
import com.calnovex.assistivetouchforphone8os11.database.DataBaseField;
import com.calnovex.assistivetouchforphone8os11.service.Popup_custom;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * A new signal is made on each startAuth call; cancelling it would stop that scan.
     */
    private CancellationSignal cancellationSignal;
    private Context appContext;
    private String Pattern;
    /**
     * Static, so every handler adds to the same count.
     */
    public static int wrng_cnt = 0;

    public FingerprintHandler(Context context) {
        this.appContext = context;
    }

    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        this.cancellationSignal = new CancellationSignal();
        // Without the permission, authenticate is never called and no callback arrives.
        if (ActivityCompat.checkSelfPermission(this.appContext, "android.permission.USE_FINGERPRINT") == PackageManager.PERMISSION_GRANTED) {
            // A null handler makes the callbacks arrive on the main thread.
            fingerprintManager.authenticate(cryptoObject, this.cancellationSignal, 0, this, null);
        }
    }

    @Override
    public void onAuthenticationError(int err, CharSequence cr) {
    }

    @Override
    public void onAuthenticationHelp(int help, CharSequence cs) {
    }


    @Override
    public void onAuthenticationFailed() {
        wrng_cnt++;
    }


    /**
     * Splits on commas: "a,b" gives ["a","b"], and an empty string gives one empty element.
     */
    private ArrayList<String> convertToArray(String str) {
        return new ArrayList<String>(Arrays.asList(str.split(",")));
    }


    /**
     * Since API 26, getRunningServices lists only this app's own services, which is enough to find
     * Popup_custom.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {

        ArrayList<String> arrayList = getdata();
        Log.i("array", "" + arrayList.size());
        // Example: rows "none", "back" and one package name leave a list of size 1, so that app is
        // launched; a list of 0 or of 2 or more opens the popup instead.
        if (arrayList.size()==1)
        {
            Intent LaunchIntent = appContext.getPackageManager().getLaunchIntentForPackage(arrayList.get(0));
            // An uninstalled app, or one without a launcher activity, has no launch intent.
            if (LaunchIntent != null) {
                appContext.startActivity(LaunchIntent);
            }
        }
        else {

            // The check keeps a second tap from starting the service and sending the broadcast
            // again while the popup is already running.
            if (!(isMyServiceRunning(Popup_custom.class))) {
                Intent sensorService = new Intent(appContext, Popup_custom.class);

                appContext.startService(sensorService);
                appContext.sendBroadcast(new Intent("disable_chat_tocher"));
            }
        }

    }

    /**
     * Opens a new connection on each call and closes it before returning.
     */
    private ArrayList<String> getdata() {
        ArrayList<String> arrayList = new ArrayList<>();
        DataBase db = new DataBase(appContext);
        db.open();
        Cursor cursor = db.fetchAll( DataBase.tbl_main);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The comparison ignores case, so "NONE" and "Back" are also left out.
                if (!(cursor.getString(cursor.getColumnIndex(DataBaseField.package_name))).equalsIgnoreCase("none")) {
                    if (!(cursor.getString(cursor.getColumnIndex(DataBaseField.package_name))).equalsIgnoreCase("back")) {
                        String package_name = cursor.getString(cursor.getColumnIndex(DataBaseField.package_name));
                        arrayList.add(package_name);
                    }
                }
            }
        }
        // fetchAll may return null, so the cursor is closed only if it exists.
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return arrayList;
    }
}
