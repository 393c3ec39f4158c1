/*
 * Keeps a draggable floating button on screen through FloatingViewManager, together with an
 * ongoing foreground notification, and drives almost every change to that button through
 * broadcasts it sends to itself. The first onStartCommand, detected by the static manager still
 * being null, inflates the icon and registers ten receivers. It then broadcasts
 * change_chat_toucher, change_chat_toucher_size and enable_chat_tocher to restore the saved image,
 * size and visibility. Settings are shared with other screens through the "toucherimage"
 * preferences (image, temp_path, size) and the "popup" preferences (op). Tapping opens
 * Popup_custom and hides the button; a long press or onFinishFloatingView stops the service and
 * reposts the notification, whose content intent starts the service again.
 */
package com.calnovex.assistivetouchforphone8os11.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calnovex.assistivetouchforphone8os11.Boost;
import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.Roundimage;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

import java.lang.ref.WeakReference;

public class ChatHeadService extends Service implements FloatingViewListener {

    private static final int NOTIFICATION_ID = 9083150;
    /**
     * Display-mode values passed to setDisplayMode by the enable_chat_tocher and
     * disable_chat_tocher receivers.
     */
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    private SharedPreferences positionPreferences;
    /**
     * The floating button itself; it stays null until onStartCommand inflates it, and every
     * receiver dereferences it.
     */
    ImageView iconView;
    private IBinder mChatHeadServiceBinder;
    /**
     * Static, so its non-null value marks setup as done across service instances; destroy sets it
     * back to null so a later start sets everything up again.
     */
    private static FloatingViewManager mFloatingViewManager;
    /**
     * Holds the rounded drawable built from the most recent decoded image file.
     */
    Roundimage roundedImage = null;
    private boolean _buttonPressed = false;
    int clickCount = 0;
    View view;
    long startTime, duration;
    // An "op" extra of 0 restores the saved opacity instead of setting a new one
    private final BroadcastReceiver hide_chat_toucher = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences shared = getSharedPreferences("popup", Context.MODE_PRIVATE);
            // A missing extra gives 150. On an ImageView the int overload of setAlpha sets image
            // alpha on the 0–255 scale, so both branches below have the same effect.
            int op = intent.getIntExtra("op", 150);
            if (op == 0) {
                op = shared.getInt("op", 150);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    iconView.setAlpha(op);
                } else {
                    iconView.setImageAlpha(op);
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    iconView.setAlpha(op);
                } else {
                    iconView.setImageAlpha(op);
                }
            }
            // Whatever value was applied is saved, so a later op of 0, or the delayed rebroadcast
            // in change_chat_toucher_size, restores it.
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("op", op);
            editor.commit();
        }
    };

    private final BroadcastReceiver disable_chat_tocher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception here is swallowed, so senders can fire this broadcast without
                // checking whether the manager exists.
                mFloatingViewManager.setDisplayMode(DISPLAY_MODE_HIDE_ALWAYS);
            } catch (Exception e) {
            }
        }
    };

    private final BroadcastReceiver Double_tap_chat_toucher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            _buttonPressed = true;
        }
    };

    /**
     * Does the same as the icon's click listener: it starts Popup_custom and hides the button
     * until enable_chat_tocher shows it again.
     */
    private final BroadcastReceiver single_tap_chat_toucher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            SharedPreferences shared = getSharedPreferences("popup", Context.MODE_PRIVATE);
            _buttonPressed = true;
            final Intent popupIntent = new Intent(getApplicationContext(), Popup_custom.class);
            getApplicationContext().startService(popupIntent);
            sendBroadcast(new Intent("disable_chat_tocher"));
        }
    };

    private final BroadcastReceiver stop_chat_service = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the foreground notification before stopping; onDestroy then calls destroy to
            // remove the view and unregister the receivers.
            stopForeground(true);
            stopSelf();
        }
    };

    private final BroadcastReceiver change_chat_toucher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            SharedPreferences pref = getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            String image = intent.getStringExtra("path");
            SharedPreferences.Editor editor = pref.edit();
            // The raw path is stored as temp_path, and onStartCommand replays it on the next
            // start.
            editor.putString("temp_path", image);
            editor.commit();
            Log.i("path", image);
            // The literal string "null", which is also the stored default, selects the built-in
            // image.
            if (image.equalsIgnoreCase("null")) {
                set_default_toucher();
            } else {
                try {
                    // Any path with "jpg" in it, such as /sdcard/a.jpg, is decoded as a file.
                    // Anything else, such as "ic_grad3", is looked up as a drawable resource name.
                    if (image.contains("jpg")) {
                        Bitmap bmp;

                        bmp = BitmapFactory.decodeFile(image);

                        Bitmap bMapScaled;
                        // A larger image is forced to exactly 600x600 without keeping its aspect
                        // ratio, so 1200x800 becomes 600x600. A 400x300 image is used as is.
                        if (bmp.getWidth() > 600 || bmp.getHeight() > 600) {
                            bMapScaled = Bitmap.createScaledBitmap(bmp, 600, 600, false);
                        } else {
                            bMapScaled = bmp;
                        }
                        Log.i("image", image);
                        roundedImage = new Roundimage(bMapScaled);
                        iconView.setImageDrawable(roundedImage);
                    } else {

                        int resID = getResources().getIdentifier(getPackageName() + ":drawable/" + image, null, null);
                        iconView.setImageResource(resID);
                    }
                } catch (Exception e) {
                    // An unreadable file makes decodeFile return null, so getWidth throws and
                    // execution lands here with the default image.
                    set_default_toucher();
                    Toast.makeText(ChatHeadService.this, "Image Will Not Found", Toast.LENGTH_SHORT).show();
                }
            }
            // Hides and then shows the floating view again; the enable receiver also clears
            // _buttonPressed.
            sendBroadcast(new Intent("disable_chat_tocher"));
            sendBroadcast(new Intent("enable_chat_tocher"));
        }
    };


    /**
     * Reapplies the saved choice without taking a new path. An image flag of 0 means the default
     * image. Otherwise temp_path is decoded as a file only, with no drawable-name lookup, unlike
     * change_chat_toucher.
     */
    private final BroadcastReceiver change_chat_toucher_org = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            SharedPreferences pref = getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            int image = pref.getInt("image", 0);
            String path = pref.getString("temp_path", "null");
            Log.i("image", path);
            if (image == 0) {
                set_default_toucher();
            } else {
                if (path.equalsIgnoreCase("null")) {
                    set_default_toucher();
                    Toast.makeText(ChatHeadService.this, "Image Will Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Bitmap bmp;

                        bmp = BitmapFactory.decodeFile(path);

                        Bitmap bMapScaled;
                        if (bmp.getWidth() > 600 || bmp.getHeight() > 600) {
                            bMapScaled = Bitmap.createScaledBitmap(bmp, 600, 600, false);
                        } else {
                            bMapScaled = bmp;
                        }
                        roundedImage = new Roundimage(bMapScaled);
                        iconView.setImageDrawable(roundedImage);
                    } catch (Exception e) {
                        set_default_toucher();
                        Toast.makeText(ChatHeadService.this, "Image Will Not Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver enable_chat_tocher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mFloatingViewManager.setDisplayMode(DISPLAY_MODE_SHOW_ALWAYS);
            _buttonPressed = false;
        }
    };


    private final BroadcastReceiver show_chat_toucher = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches set full opacity (255). The value is not saved to "op", so the next
            // restore of the saved opacity undoes it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                iconView.setImageAlpha(255); // Pre-Jelly Bean
            } else {
                iconView.setImageAlpha(255); // Jelly Bean +
            }
            Log.i("show_chat_toucher", "show_chat_toucher");
        }
    };

    private final BroadcastReceiver change_chat_toucher_size = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences pref = getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            float density = getResources().getDisplayMetrics().density;
            // The size is in dp and is converted to pixels with the screen density; 50 dp at
            // density 2.0 gives 100 px per side.
            int size = intent.getIntExtra("size", 50);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("size", size);
            editor.commit();
            iconView.getLayoutParams().height = (int) (size * density);
            iconView.getLayoutParams().width = (int) (size * density);
            // Setting GONE and then VISIBLE makes the view lay out again with the changed width
            // and height.
            iconView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("disable_chat_tocher"));
            sendBroadcast(new Intent("enable_chat_tocher"));
            // One second later, the saved opacity is resent through hide_chat_toucher, so it is
            // applied again after the hide-and-show cycle above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences shared = getSharedPreferences("popup", Context.MODE_PRIVATE);
                    sendBroadcast(new Intent("hide_chat_toucher").putExtra("op", shared.getInt("op", 150)));
                }
            }, 1000);
        }
    };

    /**
     * The fallback image used for the "null" path, a zero image flag and any decode failure.
     */
    private void set_default_toucher() {
        iconView.setImageResource(R.drawable.ic_grad15);
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The whole setup runs once per service life; repeated start commands, such as the
        // notification's content intent, only return START_STICKY.
        if (mFloatingViewManager == null) {
            final SharedPreferences shared = getSharedPreferences("start", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            // Records start=1 and announces "start"; Onboot_Chat_assistive writes the same flag.
            editor.putInt("start", 1);
            editor.commit();
            sendBroadcast(new Intent("start"));
            positionPreferences = getApplicationContext().getSharedPreferences("xy", Context.MODE_PRIVATE);
            NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification with ID 10246, which is the ID sendnotification posts
            // under.
            nm.cancel(10246);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
            mChatHeadServiceBinder = new ChatHeadServiceBinder(this);
            iconView = (ImageView) LayoutInflater.from(this).inflate(R.layout.widget_chathead, null, false);
            registerReceiver(hide_chat_toucher, new IntentFilter("hide_chat_toucher"));
            registerReceiver(show_chat_toucher, new IntentFilter("show_chat_toucher"));
            registerReceiver(change_chat_toucher, new IntentFilter("change_chat_toucher"));
            registerReceiver(change_chat_toucher_org, new IntentFilter("change_chat_toucher_org"));
            registerReceiver(disable_chat_tocher, new IntentFilter("disable_chat_tocher"));
            registerReceiver(change_chat_toucher_size, new IntentFilter("change_chat_toucher_size"));
            registerReceiver(enable_chat_tocher, new IntentFilter("enable_chat_tocher"));
            registerReceiver(Double_tap_chat_toucher, new IntentFilter("Double_tap_chat_toucher"));
            registerReceiver(single_tap_chat_toucher, new IntentFilter("single_tap_chat_toucher"));
            registerReceiver(stop_chat_service, new IntentFilter("stop_chat_service"));
            SharedPreferences pref = getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            final int image = pref.getInt("image", 0);
            // These broadcasts are delivered on the main thread only after onStartCommand returns,
            // so mFloatingViewManager and the listeners below already exist when the receivers
            // run.
            sendBroadcast(new Intent("change_chat_toucher").putExtra("path", pref.getString("temp_path", "null")));
            sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", pref.getInt("size", 50)));
            sendBroadcast(new Intent("enable_chat_tocher"));
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getApplicationContext(), Popup_custom.class);
                    getApplicationContext().startService(intent);
                    sendBroadcast(new Intent("disable_chat_tocher"));
                }
            });
            // The listener returns false, so the long press is not consumed. It hides the button,
            // stops the service, and reposts the notification so the user can start it again from
            // there.
            iconView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    sendBroadcast(new Intent("disable_chat_tocher"));
                    stopService(new Intent(getApplicationContext(), ChatHeadService.class));
                    sendnotification();
                    return false;
                }
            });
            // Created last, after the icon and receivers are ready. Its non-null value is what the
            // check at the top of this method tests. This service is also the listener for
            // onFinishFloatingView.
            mFloatingViewManager = new FloatingViewManager(this, this);
            mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
            mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);
            FloatingViewManager.Options options = new FloatingViewManager.Options();
            // With this option set, the icon animates to its first position when it is added to
            // the window.
            options.animateInitialMove = true;
            mFloatingViewManager.addViewToWindow(iconView, options);
            sendnotification();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * mChatHeadServiceBinder is only set in onStartCommand, so a bind before any start gets null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mChatHeadServiceBinder;
    }

    /**
     * Listener callback from FloatingViewManager. It stops the service like a long press does and
     * leaves the notification as the way back.
     */
    @Override
    public void onFinishFloatingView() {
        stopService(new Intent(getApplicationContext(), ChatHeadService.class));
        sendnotification();
    }

    public void destroy() {
        // Removing the views and clearing the static field lets the next onStartCommand build a
        // fresh button.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
        // iconView is set where onStartCommand registers the receivers.
        if (iconView != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which is why this loop stays behind the iconView check.
            for (BroadcastReceiver receiver : new BroadcastReceiver[]{hide_chat_toucher, show_chat_toucher, change_chat_toucher,
                    change_chat_toucher_org, disable_chat_tocher, change_chat_toucher_size, enable_chat_tocher,
                    Double_tap_chat_toucher, single_tap_chat_toucher, stop_chat_service}) {
                unregisterReceiver(receiver);
            }
        }
    }

    /**
     * The weak reference lets the service be collected while a client still holds the binder;
     * getService then returns null.
     */
    public static class ChatHeadServiceBinder extends Binder {

        private final WeakReference<ChatHeadService> mService;

        ChatHeadServiceBinder(final ChatHeadService service) {
            mService = new WeakReference<>(service);
        }

        public ChatHeadService getService() {
            return mService.get();
        }
    }

    /**
     * Builds the ongoing notification with the custom layout. Tapping it starts ChatHeadService,
     * which rebuilds the button if the manager is null, and its boost button opens the Boost
     * activity. The same notification is passed to startForeground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendnotification() {
        RemoteViews view;
        view = new RemoteViews(getPackageName(), R.layout.customnotification);
        Intent intent = new Intent(this, ChatHeadService.class);
        PendingIntent pendingIntentToucher = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent boostIntent = new Intent(this, Boost.class);
        PendingIntent pendingIntentBoost = PendingIntent.getActivity(this, 0, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder noti = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_noti_small)
                .setOngoing(true)
                .setContentIntent(pendingIntentToucher)
                .setContent(view);
        view.setTextViewText(R.id.txt_title, "Assistive Touch");

        view.setOnClickPendingIntent(R.id.btn_boost, pendingIntentBoost);


        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = null;
        // Only on exactly Jelly Bean is getNotification used; every other version calls build.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            notification = noti.build();
        } else {
            notification = noti.getNotification();
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the user from swiping the notification away.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        manager.notify(10246, notification);
        startForeground(10246, notification);
    }
}
