/*
 * Asks the user to grant device-admin rights to the Deviceadmin receiver through the system's
 * add-admin screen, then closes itself when that screen returns, whether or not the grant went
 * through; the outcome is only logged.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Lockactivator extends Activity {

    ComponentName compName;
    static final int RESULT_ENABLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        compName = new ComponentName(this, Deviceadmin.class);
        Intent intent = new Intent(
                DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "This will helps to lock the screen.");
        // The request code sent here is the one onActivityResult matches. The system screen shows
        // the explanation text passed in the intent.
        startActivityForResult(intent, RESULT_ENABLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this activity's own request code is handled. Any other code goes to the superclass.
        switch (requestCode) {
            case RESULT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("DeviceAdminSample", "Admin enabled!");
                    finish();
                } else {
                    Log.i("DeviceAdminSample", "Admin enable FAILED!");
                    finish();
                }
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

}
