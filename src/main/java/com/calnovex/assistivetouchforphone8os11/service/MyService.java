/*
 * An accessibility service whose only action is a global Back, performed when a "broadcast_back"
 * broadcast arrives. onCreate registers the receiver, and the event and interrupt callbacks do
 * nothing.
 */
package com.calnovex.assistivetouchforphone8os11.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

public class MyService extends AccessibilityService {
    WindowManager windowManager;
    AccessibilityService service;

    ImageView back, notification, home, minimize;
    WindowManager.LayoutParams params;

    /**
     * Created at field initialisation and registered in onCreate. The constructor argument is
     * ignored, and the inner class reaches this service through its implicit outer reference.
     */
    BroadcastReceiver broadcast_back = new ACCESSIBILITY_BACK(this);

    @SuppressLint("RtlHardcoded")
    public void onCreate() {
        super.onCreate();
        IntentFilter broadcast_back_filter = new IntentFilter("broadcast_back");
        registerReceiver(broadcast_back, broadcast_back_filter);

    }

    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    public void onInterrupt() {

    }

    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d("TAG", "onServiceConnected");

    }

    class ACCESSIBILITY_BACK extends BroadcastReceiver {
        public ACCESSIBILITY_BACK(MyService myService) {
        }

        public final void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already restricts it; then the
            // Back action runs on the enclosing service.
            if (intent != null && "broadcast_back".equals(intent.getAction())) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
    }

}
