/*
 * Starts ChatHeadService for any broadcast it receives and stores start=1 in the "start"
 * preferences, as ChatHeadService.onStartCommand also does.
 */
package com.calnovex.assistivetouchforphone8os11.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Onboot_Chat_assistive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent toucherIntent = new Intent(context, ChatHeadService.class);
        // ChatHeadService.onStartCommand never reads the intent's action, so this string has no
        // effect on what the service does.
        toucherIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        context.startService(toucherIntent);

        SharedPreferences shared = context.getSharedPreferences("start", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = shared.edit();
        editor1.putInt("start", 1);
        editor1.commit();
    }
}
