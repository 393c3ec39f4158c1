package com.calnovex.assistivetouchforphone8os11.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnovex.assistivetouchforphone8os11.CustomPagerAdapter;
import com.calnovex.assistivetouchforphone8os11.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Full-screen popup service with a paged panel. It closes on a tap on ly, on Home, or on the
 * "close_toucher" broadcast, and always sends "enable_chat_tocher" once the window is gone.
 */
public class Popup_custom extends Service implements View.OnKeyListener, Animation.AnimationListener {

    WindowManager wm;
    WindowManager.LayoutParams mLayoutParams;
    View root;
    Animation out, animBounce;
    RelativeLayout ly_main, lyout_over;
    private boolean stopped;
    HomeWatcher watch;
    CustomPagerAdapter adp;
    ViewPager viewPager;
    CirclePageIndicator mIndicator;
    LinearLayout ly;
    SharedPreferences start;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    private long interval;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // init runs on every start command, so each start adds another window and registers both
        // receivers again.
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    private PackageManager packageManager = null;

    @SuppressLint("NewApi")
    private void init() {
        Log.i("", "start");
        packageManager = getPackageManager();
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        root = LayoutInflater.from(this).inflate(R.layout.popup_custom, null);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        // The window is added before the child views are looked up; everything below works on the
        // attached root.
        wm.addView(root, mLayoutParams);

        registerReceiver(popup_animation, new IntentFilter("popup_animation"));
        registerReceiver(close_toucher, new IntentFilter("close_toucher"));

        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
        ly = (LinearLayout) root.findViewById(R.id.lyout);
        ly_main = (RelativeLayout) root.findViewById(R.id.lyout_main);
        lyout_over = (RelativeLayout) root.findViewById(R.id.lyout_blackover);
        ImageView img_back = (ImageView) root.findViewById(R.id.img_back);

        start = getSharedPreferences("start", Context.MODE_PRIVATE);

        // "back_color" holds either a color string containing '#' or, failing that, a path to a
        // background image file. The default "#28323b" takes the color branch.
        if (start.getString("back_color", "#28323b").contains("#")) {
            ((GradientDrawable) ly_main.getBackground()).setColor(Color.parseColor(start.getString("back_color", "#28323b")));
            lyout_over.setVisibility(View.GONE);
            // "back_alpha" ranges from 0 to 255. The default of 255 is fully opaque.
            ly_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
        } else {
            // Any failure here falls back to the default color. For example, an unreadable file
            // makes decodeFile return null, and getRoundedCornerBitmap then throws on it.
            try {
                ((GradientDrawable) ly_main.getBackground()).setColor(Color.parseColor("#00ffffff"));
                // Uses a 10 dp corner radius and a 0 dp margin.
                img_back.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeFile(start.getString("back_color", "nill")), 10, 0, getApplicationContext()));
                img_back.setImageAlpha(start.getInt("back_alpha", 255));
                lyout_over.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ((GradientDrawable) ly_main.getBackground()).setColor(Color.parseColor("#28323b"));
                lyout_over.setVisibility(View.GONE);
                ly_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
            }
        }

        load ld = new load();
        // On API 11+, THREAD_POOL_EXECUTOR runs the task in parallel instead of on the serial
        // default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ld.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ld.execute();
        }

        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopup();
            }
        });

        watch = new HomeWatcher(this);
        watch.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            public void onHomePressed() {
                closepopup();
            }

            public void onHomeLongPressed() {
            }
        });
        watch.startWatch();

        // The panel opens by scaling from 0 to full size about its centre (pivots 0.5, 0.5
        // relative to itself) over 300 ms.
        ScaleAnimation scale_in = new ScaleAnimation( 0f,1f,0f,1f,
                Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animation =new AnimationSet(true);
        animation.addAnimation(scale_in);
        animation.setDuration(300);
        ly_main.startAnimation(animation);

        setInterval(500);
    }

    /**
     * The panel shrinks to zero over 200 ms. The window is removed and the service stopped only
     * when the animation ends, so the view stays attached until then.
     */
    public void closepopup() {
        ScaleAnimation scale_out = new ScaleAnimation( 1f,0f,1f,0f,
                Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animation =new AnimationSet(true);
        animation.addAnimation(scale_out);
        animation.setDuration(200);
        ly_main.startAnimation(animation);

        // Setting the listener right after startAnimation still works, because the animation only
        // advances on later frames of this same thread.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wm.removeView(root);
                stopSelf();
                stopService(new Intent(getApplicationContext(), Popup_custom.class));
                sendBroadcast(new Intent("enable_chat_tocher"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns a copy of input clipped to a rounded rectangle; input must be non-null. pixels and
     * margin are given in dp and converted with the display density. For example, 10 dp at density
     * 2.0 gives a 20 px radius.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap input, int pixels, int margin, Context context) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());

        pixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());


        final int color = Color.WHITE;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(),
                input.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // Starts from a fully transparent canvas so the area outside the rounded corners stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the white rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);

        return output;
    }

    /**
     * Plays zoom_out with this service as the listener. That listener's onAnimationEnd is empty,
     * so this broadcast alone does not close the popup.
     */
    private final BroadcastReceiver popup_animation = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            out = AnimationUtils
                    .loadAnimation(getApplicationContext(), R.anim.zoom_out);
            out.setAnimationListener(Popup_custom.this);
            ly_main.startAnimation(out);

        }

    };

    /**
     * Runs the same shrink-then-close sequence as closepopup, triggered by the "close_toucher"
     * broadcast.
     */
    private final BroadcastReceiver close_toucher = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ScaleAnimation scale_out = new ScaleAnimation( 1f,0f,1f,0f,
                    Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
            AnimationSet animation =new AnimationSet(true);
            animation.addAnimation(scale_out);
            animation.setDuration(200);
            ly_main.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    wm.removeView(root);
                    stopSelf();
                    stopService(new Intent(getApplicationContext(),
                            Popup_custom.class));
                    sendBroadcast(new Intent("enable_chat_tocher"));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popup_animation != null) {
            unregisterReceiver(popup_animation);
            unregisterReceiver(close_toucher);
            watch.stopWatch();
        }
        setStopped(true);
    }

    Boolean applistdialog = false;

    /**
     * Two pages, each pairing a title string with a layout resource.
     */
    public enum CustomPagerEnum {

        RED(R.string.apps, R.layout.apps),
        BLUE(R.string.system, R.layout.system);

        private int mTitleResId;
        private int mLayoutResId;

        CustomPagerEnum(int titleResId, int layoutResId) {
            mTitleResId = titleResId;
            mLayoutResId = layoutResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }

    }

    /**
     * Builds the adapter and binds the pager and indicator; any exception is only logged, leaving
     * the pager without an adapter.
     */
    private class load extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                adp = new CustomPagerAdapter(Popup_custom.this);
                viewPager.setAdapter(adp);
                mIndicator.setViewPager(viewPager);
            } catch (Exception e) {
                Log.i("err", "" + e);
            }
            return null;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Logs Back on key down and always returns false, so no key is consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {

            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Log.i("onKey", "KEYCODE_BACK");
                        break;
                }
                break;

            case KeyEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == animBounce) {
        }
    }
}
