package com.calnovex.assistivetouchforphone8os11.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.hanks.htextview.HTextView;
import com.calnovex.assistivetouchforphone8os11.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Overlay service that shows a four-step paged guide over other apps. The close button, Back and
 * Home all end it through the "close_settingcontainer" broadcast.
 */
public class Permission_container extends Service {

    WindowManager wm;
    WindowManager.LayoutParams params;
    View myView;
    Intent intent;
    RelativeLayout lyout_back, lyout_swipe;
    ImageView img_close, img_swipe;
    HomeWatcher watch;
    GestureDetector gestureDetector;
    ViewPager pager;
    PageIndicator mIndicator;
    /**
     * imgs, head and color are indexed by the same page position, so all three must keep the same
     * length. The page count comes from imgs alone, so a shorter head or color array would throw
     * in onPageSelected.
     */
    int[] imgs = {R.drawable.ic_service_on1, R.drawable.ic_service_on2, R.drawable.ic_service_on3, R.drawable.ic_service_on4};
    String[] head = {"Tap on Fingerprint Assistive Touch lable.", "Turn \"ON\" switch.", "Press \"OK\" button.", "\"Great now fingerprint are working\""};
    String[] color = {"#39A8E6", "#FFCB39", "#B1D300", "#F74F77"};
    HTextView txt_step, txt_head;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start command registers the receiver again and adds a new overlay view, so the service
     * expects one start per display.
     */
    @Override
    public int onStartCommand(Intent intent1, int flags, int startId) {

        intent = intent1;

        registerReceiver(close_settingcontainer, new IntentFilter("close_settingcontainer"));

        // The window is full-screen, and FLAG_KEEP_SCREEN_ON holds the display on while the guide
        // is shown.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.accesibility_helper, null);
        // The view needs focus for the Back key to reach the key listener set below.
        myView.setFocusable(true);
        myView.setFocusableInTouchMode(true);

        img_close = (ImageView) myView.findViewById(R.id.img_close);
        img_swipe = (ImageView) myView.findViewById(R.id.img_swipe);
        lyout_back = (RelativeLayout) myView.findViewById(R.id.lyout_back);
        lyout_swipe = (RelativeLayout) myView.findViewById(R.id.lyout_swipe);
        txt_head = (HTextView) myView.findViewById(R.id.txt_header);
        txt_step = (HTextView) myView.findViewById(R.id.txt_step);
        pager = (ViewPager) myView.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) myView.findViewById(R.id.indicator);

        // The first page's text is set by hand because ViewPager does not call onPageSelected for
        // the initial page.
        txt_head.animateText("" + head[0]);
        txt_step.animateText("Step " + 1);
        pager.setAdapter(new Pager_adapter(getApplicationContext(), imgs, head));
        mIndicator.setViewPager(pager);

        final Animation swipe = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        img_swipe.startAnimation(swipe);

        // Tapping the hint area stops the swipe animation and hides the hint for the rest of this
        // overlay's life.
        lyout_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_swipe.clearAnimation();
                swipe.cancel();
                img_swipe.setVisibility(View.GONE);
                lyout_swipe.setVisibility(View.GONE);
            }
        });

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Color.parseColor throws IllegalArgumentException on a malformed entry, so every
                // entry in color must be a "#RRGGBB" string.
                lyout_back.setBackgroundColor(Color.parseColor(color[position]));
                // If the first call fails, the header falls back to plain setText with the same
                // string.
                try {
                    txt_head.animateText("" + head[position]);
                } catch (Exception e) {
                    txt_head.setText("" + head[position]);
                }

                txt_step.animateText("Step " + (position + 1));

                // position is 0-based, so the close button shows only on the last page: position 3
                // gives 3 + 1 == 4.
                if (position + 1 == 4) {
                    img_close.setVisibility(View.VISIBLE);

                } else {
                    img_close.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view is removed only by the receiver, so the broadcast must be sent.
                // stopService alone would leave the overlay on screen.
                Intent i = new Intent("close_settingcontainer");
                sendBroadcast(i);

                Intent intent = new Intent(getApplicationContext(), Permission_container.class);
                stopService(intent);
            }
        });

        myView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This runs for both the down and the up event of Back. Any exception from the
                // close path is swallowed, and returning false leaves the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {

                        Intent i = new Intent("close_settingcontainer");
                        sendBroadcast(i);

                        Intent intent = new Intent(getApplicationContext(), Permission_container.class);
                        stopService(intent);
                    } catch (Exception ex) {
                    }
                }
                return false;
            }
        });

        // Home is watched separately because the Home key is never delivered to the overlay's key
        // listener.
        watch = new HomeWatcher(this);
        watch.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            public void onHomePressed() {

                Intent i = new Intent("close_settingcontainer");
                sendBroadcast(i);

                Intent intent = new Intent(getApplicationContext(), Permission_container.class);
                stopService(intent);

            }

            public void onHomeLongPressed() {
            }
        });
        watch.startWatch();

        // The view is added only after every listener is attached.
        wm.addView(myView, params);

        // START_NOT_STICKY: the guide is not recreated if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // onDestroy does not remove the view; only the receiver does that.
        unregisterReceiver(close_settingcontainer);
        watch.stopWatch();
        super.onDestroy();
    }

    /**
     * Removes the overlay, then stops the service, whose onDestroy unregisters this receiver and
     * stops the Home watcher.
     */
    private final BroadcastReceiver close_settingcontainer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wm.removeView(myView);
            stopSelf();
        }
    };

    public class Pager_adapter extends PagerAdapter {

        private Context context;
        int[] imgs;
        int flag;
        String[] head;

        public Pager_adapter(Context context, int[] imgs, String[] head) {
            this.context = context;
            this.imgs = imgs;
            this.head = head;
        }

        @Override
        public int getCount() {
            // A null imgs gives zero pages instead of throwing.
            return (imgs != null) ? imgs.length : 0;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches it.
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.accesi_item, null);
            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.img_banner = (ImageView) v.findViewById(R.id.imageView24);

            v.setTag(viewHolder);
            Picasso.with(context).load(imgs[position]).into(viewHolder.img_banner);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem added and returned.
            container.removeView((View) object);
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        class ViewHolderItem {
            ImageView img_banner;
        }
    }
}
