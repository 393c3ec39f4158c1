/*
 * Runs a phone-boost screen that either plays a multi-stage cleaning sequence or, when the last
 * boost counts as recent, shows an "already boosted" panel and closes itself 3 s after the panel
 * zooms in. In the cleaning path, a loadrecent task fills shared fields while the first rotation
 * plays. Those fields are the icons and package names of other apps with running services, the
 * process count and the total memory. The rotation's end waits for that task, then chains icon,
 * dust, rocket, fly-away and star-burst animations. The result panel, the ads and the Clean task
 * come last. The last boost time is kept in the "pref" file and the sound switch in the "boost"
 * file.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class Boost extends AppCompatActivity implements Animation.AnimationListener {
    View layout;
    /**
     * Extra megabytes added to the measured total in the released-memory figure; set once in
     * onCreate.
     */
    int cacheBonusMb;
    SwitchCompat chk_sound;
    /**
     * The moment the activity opened, set by timedifference; its HH:mm form is what gets saved as
     * LastOptimize after a boost.
     */
    Date datedt;
    GridView grid;
    int hours;
    ImageView img_blast;
    ImageView img_dust;
    ImageView imglogo;
    FrameLayout lyout_bottom;
    RelativeLayout lyout_det;
    RelativeLayout lyout_sound;
    TextView txtmemory;
    TextView txtprocess;
    ImageView uppar;
    SimpleDateFormat simpleDateFormat;
    SimpleDateFormat simpDatedt;
    /**
     * Package names kept by loadrecent, one entry per package. Clean walks this list, so it
     * depends on loadrecent having run first.
     */
    ArrayList<String> lstpackname;
    int minute;
    SharedPreferences boost;
    ActivityManager activityManager;
    /**
     * Icons in the same order as lstpackname, because loadrecent appends to both together for each
     * kept package.
     */
    ArrayList<Drawable> appIcons;
    Animation rotation;
    ImageView spaceship;
    /**
     * processCount and totalMemory start at zero for each activity instance and only grow inside
     * loadrecent; totalMemory is in kilobytes.
     */
    int processCount = 0;
    int totalcache;
    Double totalMemory = 0.0;
    int memory;
    /**
     * Minutes between the stored boost time and now, by clock time only; it stays 0 when no boost
     * is stored or the stored text fails to parse.
     */
    int min = 0;
    /**
     * Each player is created only when sound is on at the moment its stage plays; onDestroy
     * releases whichever exists.
     */
    MediaPlayer rocket, blast;

    /**
     * Grid adapter over appIcons. getItem wraps the position with modulo, but getView indexes the
     * list directly, so it relies on positions staying below getCount.
     */
    public class AppsAdapter extends BaseAdapter {

        @Override
        public final Object getItem(int position) {
            return appIcons.get(position % appIcons.size());
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getCount() {
            // Caps the grid at 32 cells: with 5 icons it shows 5, and with 40 icons it shows the
            // first 32.
            return Math.min(32, appIcons.size());
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ImageView imageView = new ImageView(Boost.this);
            imageView.setImageDrawable(appIcons.get(position));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Converts 36 dp to pixels and rounds: at density 2.0, 72 + 0.5 truncates to 72; at
            // density 1.5, 54 + 0.5 gives 54.
            int iconSize = (int) ((36.0f * Boost.this.getResources().getDisplayMetrics().density) + 0.5f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
            return imageView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Boost");
            setSupportActionBar(toolbar);
        }
        // Inflated against the toast root; imglogo is looked up in this inflated view, not in the
        // activity layout.
        this.layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        this.boost = getSharedPreferences("boost", Context.MODE_PRIVATE);
        this.uppar = (ImageView) findViewById(R.id.uppar);
        this.img_blast = (ImageView) findViewById(R.id.img_blast);
        this.img_dust = (ImageView) findViewById(R.id.img_dust);
        this.imglogo = (ImageView) this.layout.findViewById(R.id.imglogo);
        this.lyout_bottom = (FrameLayout) findViewById(R.id.relativebottom);
        this.lyout_det = (RelativeLayout) findViewById(R.id.lyout_detail);
        this.lyout_sound = (RelativeLayout) findViewById(R.id.lyout_sound);
        this.txtmemory = (TextView) findViewById(R.id.txt_mb);
        this.txtprocess = (TextView) findViewById(R.id.txt_process);
        this.chk_sound = (SwitchCompat) findViewById(R.id.compatSwitch);
        // nextInt(9) yields 0 to 8, so the bonus is 1 to 9 MB.
        this.cacheBonusMb = new Random().nextInt(9) + 1;
        this.simpleDateFormat = new SimpleDateFormat("HH:mm");
        // Must run before the test below, since it sets min, datedt and simpDatedt, which the
        // boost path reads later.
        timedifference();
        // A missing "sound" key defaults to 1, so sound is on until the user turns it off.
        if (this.boost.getInt("sound", 1) == 1) {
            this.chk_sound.setChecked(true);
        } else {
            this.chk_sound.setChecked(false);
        }
        this.chk_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor edit = Boost.this.boost.edit();
                    edit.putInt("sound", 1);
                    // commit writes synchronously, so the "sound" reads made later in the
                    // animation chain see the new value.
                    edit.commit();
                    return;
                }
                SharedPreferences.Editor edit2 = Boost.this.boost.edit();
                edit2.putInt("sound", 0);
                edit2.commit();
            }
        });
        Log.e("min", "" + this.min);
        Log.e("LastOptimize", "" + getpreferencesString("LastOptimize"));
        // Runs the boost when min is 2 or more, below -2, or no boost is stored. Last 10:00 and
        // now 10:01 gives 1, so the already-boosted panel shows instead; now 10:02 gives 2 and
        // boosts. Last 23:50 and now 00:10 gives -1420, which is below -2 and also boosts.
        if (this.min >= 2 || this.min < -2 || getpreferencesString("LastOptimize").equalsIgnoreCase("0")) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clean);
            rotateAnimation.setAnimationListener(this);
            this.uppar.startAnimation(rotateAnimation);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                loadrecent loadrecent;

                public void onAnimationStart(Animation animation) {
                    // Loading runs at the same time as the rotation and fills appIcons,
                    // lstpackname, processCount and totalcache, which the end callback waits for.
                    loadrecent = new loadrecent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        loadrecent.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        loadrecent.execute();
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    // If loading failed or found no other app running, or anything else throws in
                    // here, the catch below falls back to the already-boosted screen and closes the
                    // activity after 3 s.
                    try {
                        Log.e("Animation", "End");
                        // Blocks until the loader finishes, so the lists and counters are complete
                        // before they are read; a failure inside the task surfaces here as an
                        // exception.
                        loadrecent.get();
                        if (Boost.this.appIcons.isEmpty()) {
                            throw new IllegalStateException("No other app running");
                        }
                        // Each icon becomes a 48 dp square stacked in frmimg. The layout animation
                        // plays them in when the frame is next laid out, and its end drives every
                        // later stage.
                        FrameLayout frameLayout = (FrameLayout) Boost.this.findViewById(R.id.frmimg);
                        frameLayout.removeAllViews();
                        for (int i = 0; i < Boost.this.appIcons.size(); i++) {
                            ImageView imageView = new ImageView(Boost.this);
                            int iconSize = (int) ((48.0f * Boost.this.getResources().getDisplayMetrics().density) + 0.5f);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
                            imageView.setImageDrawable(Boost.this.appIcons.get(i));
                            frameLayout.addView(imageView);
                            frameLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(Boost.this, R.anim.app_clean_animation_toucher));
                            frameLayout.setLayoutAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationStart(Animation animation2) {
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationEnd(Animation animation2) {
                                    // One-shot burst of 4 dust particles from img_dust, each
                                    // living 3 s: they grow from half to double size in the first
                                    // second and fade from 255 to 0 between 1 s and 3 s.
                                    new ParticleSystem(Boost.this, 4, R.drawable.dust, 3000).setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f).setAcceleration(1.0E-5f, 30).setInitialRotationRange(0, 360).addModifier(new AlphaModifier(255, 0, 1000, 3000)).addModifier(new ScaleModifier(0.5f, 2.0f, 0, 1000)).oneShot(Boost.this.img_dust, 4);
                                    // The preference is read again here, so a switch change made
                                    // while the icons animate still takes effect.
                                    if (Boost.this.boost.getInt("sound", 1) == 1) {
                                        Boost.this.rocket = MediaPlayer.create(Boost.this, R.raw.rocket);
                                        Boost.this.rocket.start();
                                    }
                                    // The closing rotation of uppar; its end starts the fly-away
                                    // of the bottom panel.
                                    Animation loadAnimation = AnimationUtils.loadAnimation(Boost.this.getApplicationContext(), R.anim.rotate_clean_close);
                                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        public void onAnimationEnd(Animation animation3) {
                                            // Together these move lyout_bottom up by its own
                                            // height, shrink it to a tenth toward a point centred
                                            // horizontally 1.5 heights above its top, and fade it
                                            // out over 1 s. Fill-after keeps it in that end state.
                                            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -1.5f);
                                            scaleAnimation.setInterpolator(new AccelerateInterpolator());
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                            alphaAnimation.setInterpolator(new LinearInterpolator());
                                            AnimationSet animationSet = new AnimationSet(true);
                                            animationSet.addAnimation(translateAnimation);
                                            animationSet.addAnimation(scaleAnimation);
                                            animationSet.addAnimation(alphaAnimation);
                                            animationSet.setFillAfter(true);
                                            animationSet.setDuration(1000);
                                            Boost.this.lyout_bottom.startAnimation(animationSet);
                                            animationSet.start();
                                            animationSet.setAnimationListener(new Animation.AnimationListener() {

                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }

                                                public void onAnimationEnd(Animation animation4) {
                                                    // 100 white stars, each lasting 800 ms, all emitted
                                                    // at once from img_blast, with scale 0.7 to 1.3 and
                                                    // a fade over their final 200 ms.
                                                    ParticleSystem starBurst = new ParticleSystem(Boost.this, 100, R.drawable.star_white, 800);
                                                    starBurst.setScaleRange(0.7f, 1.3f);
                                                    starBurst.setSpeedRange(0.1f, 0.25f);
                                                    starBurst.setAcceleration(1.0E-4f, 90);
                                                    starBurst.setRotationSpeedRange(90.0f, 180.0f);
                                                    starBurst.setFadeOut(200, new AccelerateInterpolator());
                                                    starBurst.oneShot(Boost.this.img_blast, 100);
                                                    if (Boost.this.boost.getInt("sound", 1) == 1) {
                                                        Boost.this.blast = MediaPlayer.create(Boost.this, R.raw.blast);
                                                        Boost.this.blast.start();
                                                    }
                                                    // The result panel appears 1 s after the burst
                                                    // starts.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // This is the inverse of the test in onCreate.
                                                                // LastOptimize is written only in the else branch,
                                                                // after this check has been made.
                                                                if (Boost.this.min < 2 && Boost.this.min >= -2 && !Boost.this.getpreferencesString("LastOptimize").equalsIgnoreCase("0")) {
                                                                    Boost.this.txtprocess.setText("Excellent");
                                                                    Boost.this.txtmemory.setText("Your device is already boosted.");
                                                                    Boost.this.lyout_det.setVisibility(View.VISIBLE);
                                                                    Boost.this.lyout_sound.setVisibility(View.VISIBLE);
                                                                    Animation loadAnimation = AnimationUtils.loadAnimation(Boost.this.getApplicationContext(), R.anim.zoom_in);
                                                                    loadAnimation.setAnimationListener(Boost.this);
                                                                    Boost.this.lyout_det.startAnimation(loadAnimation);
                                                                } else {
                                                                    Log.e("LastOptimize", "" + Boost.this.simpDatedt.format(Boost.this.datedt));
                                                                    // Stored as "HH:mm", the form timedifference parses.
                                                                    Boost.this.SavePreferences("LastOptimize", "" + Boost.this.simpDatedt.format(Boost.this.datedt));
                                                                    // Example: totalcache 35 with cacheBonusMb 4 shows
                                                                    // "39 MB Released".
                                                                    int releasedMb = Boost.this.totalcache + Boost.this.cacheBonusMb;
                                                                    Boost.this.txtprocess.setText(Boost.this.processCount + " Process Cleaned");
                                                                    Boost.this.txtmemory.setText(releasedMb + " MB Released");
                                                                    Boost.this.lyout_det.setVisibility(View.VISIBLE);
                                                                    Boost.this.lyout_sound.setVisibility(View.VISIBLE);
                                                                    Animation loadAnimation2 = AnimationUtils.loadAnimation(Boost.this.getApplicationContext(), R.anim.zoom_in);
                                                                    loadAnimation2.setAnimationListener(Boost.this);
                                                                    Boost.this.lyout_det.startAnimation(loadAnimation2);
                                                                    Boost.this.LoadAdd();
                                                                }
                                                                // Clean starts only after the result is on screen;
                                                                // it reads lstpackname and activityManager, which
                                                                // loadrecent left behind.
                                                                Clean clean = new Clean();
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                                    clean.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                                } else {
                                                                    clean.execute();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }, 1000);
                                                }


                                            });
                                        }

                                    });
                                    Boost.this.uppar.startAnimation(loadAnimation);
                                }
                            });
                        }
                    } catch (Exception e2) {
                        Boost.this.txtprocess.setText("Excellent");
                        Boost.this.txtmemory.setText("Your device is already boosted.");
                        Boost.this.lyout_det.setVisibility(View.VISIBLE);
                        Boost.this.lyout_sound.setVisibility(View.VISIBLE);
                        Animation loadAnimation3 = AnimationUtils.loadAnimation(Boost.this.getApplicationContext(), R.anim.zoom_in);
                        loadAnimation3.setAnimationListener(Boost.this);
                        Boost.this.lyout_det.startAnimation(loadAnimation3);
                        // Ads are requested here as well, so each end state of the boost path
                        // shows them.
                        Boost.this.LoadAdd();
                        loadAnimation3.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation2) {
                            }

                            public void onAnimationEnd(Animation animation2) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Boost.this.finish();
                                    }
                                }, 3000);
                            }

                            public void onAnimationRepeat(Animation animation2) {
                            }
                        });
                    }

                }


                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Returning here means the already-boosted panel below is built only when no boost
            // runs.
            return;
        }
        // Reached when the last boost is recent by the test above: the panel and ads show, then
        // the activity closes 3 s after the zoom-in ends.
        this.txtprocess.setText("Excellent");
        this.txtmemory.setText("Your device is already boosted.");
        this.lyout_det.setVisibility(View.VISIBLE);
        this.lyout_sound.setVisibility(View.VISIBLE);
        Animation loadAnimation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        loadAnimation4.setAnimationListener(this);
        this.lyout_det.startAnimation(loadAnimation4);
        LoadAdd();
        loadAnimation4.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Boost.this.finish();
                    }
                }, 3000);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Initializes Mobile Ads with the APP_ID resource, then sends one request, tagged with the
     * TEST_DEVICE_ID test device, to all five native views. It is called once on whichever result
     * panel is shown.
     */
    private void LoadAdd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView_native1);
        NativeExpressAdView nativeExpressAdView2 = (NativeExpressAdView) findViewById(R.id.adView_native2);
        NativeExpressAdView nativeExpressAdView3 = (NativeExpressAdView) findViewById(R.id.adView_native3);
        NativeExpressAdView nativeExpressAdView4 = (NativeExpressAdView) findViewById(R.id.adView_native4);
        NativeExpressAdView nativeExpressAdView5 = (NativeExpressAdView) findViewById(R.id.adView_native5);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        nativeExpressAdView.loadAd(adRequest);
        nativeExpressAdView2.loadAd(adRequest);
        nativeExpressAdView3.loadAd(adRequest);
        nativeExpressAdView4.loadAd(adRequest);
        nativeExpressAdView5.loadAd(adRequest);
        // Only the first view's load reveals scroll_native, so ads that load in the other four
        // views alone leave it hidden.
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ((HorizontalScrollView) Boost.this.findViewById(R.id.scroll_native)).setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /**
     * These empty callbacks let the activity serve as the listener passed as
     * setAnimationListener(this).
     */
    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Collects running services from other apps, together with their icons, package names and
     * total memory. It skips any package name containing "com.google", "com.android" or this app's
     * package name.
     */
    public class loadrecent extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Animation", "Started");
            // The manager is kept in a field because Clean uses the same one later.
            Boost.this.activityManager = (ActivityManager) Boost.this.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 services are read; any beyond that are not considered.
            List<ActivityManager.RunningServiceInfo> runningServices = Boost.this.activityManager.getRunningServices(100);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            Boost.this.activityManager.getMemoryInfo(memoryInfo);
            List<ActivityManager.RunningServiceInfo> runingprocess = Boost.this.activityManager.getRunningServices(100);
            Map<Integer, String> pidMap = new TreeMap<>();

            // New lists on each run, so the icon and name lists start empty.
            Boost.this.lstpackname = new ArrayList<String>();
            Boost.this.appIcons = new ArrayList<>();
            Boost.this.lstpackname.clear();
            try {


                // A package is kept once, for its first service in the list, and that service's
                // pid goes into pidMap. Later services of the same package are ignored. Two kept
                // packages that share a pid leave one map entry, so that process is measured once.
                for (int i = 0; i < runningServices.size(); i++) {
                    String packageName = Boost.this.getApplication().getPackageName();
                    ActivityManager.RunningServiceInfo applicationInfo = runningServices.get(i);
                    String servicePackageName = applicationInfo.service.getPackageName();
                    long inActiveTime = applicationInfo.activeSince;

                    if (!servicePackageName.contains("com.google")) {
                        if (!servicePackageName.contains("com.android") && !servicePackageName.contains(packageName)) {
                            if (!Boost.this.lstpackname.contains(servicePackageName)) {
                                // The icon is fetched before the name is added, so if the lookup
                                // throws, neither list grows and the two stay in step.
                                Boost.this.appIcons.add(Boost.this.getPackageManager().getApplicationIcon(servicePackageName));
                                Boost.this.lstpackname.add(servicePackageName);
                                pidMap.put(applicationInfo.pid, applicationInfo.process);
                            }
                        }
                    }

                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }


            // A TreeMap yields pids in ascending order; each pid gets its own getProcessMemoryInfo
            // call.
            Iterator<Integer> iterator = pidMap.keySet().iterator();
            while (iterator.hasNext()) {

                // getTotalPss is in kilobytes; processCount counts one per returned memory entry,
                // normally one per pid.
                for (Debug.MemoryInfo processInfo : Boost.this.activityManager.getProcessMemoryInfo(new int[]{iterator.next()})) {

                    Boost.this.totalMemory = Boost.this.totalMemory + processInfo.getTotalPss();

                    Boost.this.processCount++;
                }

            }
            // Converts kilobytes to whole megabytes by truncation: 20480 + 10240 + 5120 KB = 35840
            // KB gives 35 MB, while 1023 KB gives 0.
            Boost.this.totalcache = (int) (Boost.this.totalMemory / 1024);

            Log.i("totalcache", "" + Boost.this.totalcache);
            Log.i("service", "" + Boost.this.processCount);
            return null;
        }


    }

    /**
     * Sets min to the minutes from the last boost to now, both reduced to a time of day.
     */
    public void timedifference() {
        // Now; it is used both for the difference below and, in HH:mm form, as the value saved
        // after a boost.
        this.datedt = new Date();
        this.datedt.setHours(this.datedt.getHours());

        this.simpDatedt = new SimpleDateFormat("HH:mm");

        String preferencesString = getpreferencesString("LastOptimize");

        Log.e("lasttime", "" + preferencesString);

        // "0" is the default meaning no boost is stored; in that case min keeps its current value,
        // 0 for a new activity.
        if (!preferencesString.equalsIgnoreCase("0")) {
            try {
                Log.e("Curtime", "" + this.simpleDateFormat.format(this.datedt));

                // Formatting and then parsing drops the date, so both times fall on the same day
                // and only clock time counts. A last boost on an earlier day at a later clock time
                // therefore gives a negative value.
                Date currentTime = this.simpleDateFormat.parse(this.simpleDateFormat.format(this.datedt));
                Date lastTime = this.simpleDateFormat.parse(preferencesString);

                // the whole difference in minutes
                long time = currentTime.getTime() - lastTime.getTime();
                // Worked example: last 10:15, now 11:16 gives 61. Last 10:50, now 10:20 gives -30.
                this.min = (int) (time / 60000);

                Log.e("Difference", "" + this.min);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calls restartPackage for every package name collected by loadrecent; it runs on a background
     * executor after the result is shown.
     */
    public class Clean extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Requires loadrecent to have run, since lstpackname and activityManager are set only
            // there.
            for (int i = 0; i < Boost.this.lstpackname.size(); i++) {
                String packagname = Boost.this.lstpackname.get(i);
                Boost.this.activityManager.restartPackage(packagname);
            }
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either player may be null if sound was off or that stage was never reached.
        for (MediaPlayer player : new MediaPlayer[]{rocket, blast}) {
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Writes to the "pref" file, which is separate from the "boost" file holding the sound
     * setting; commit is synchronous.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" when the key is missing, and callers treat "0" as no boost recorded yet.
     */
    private String getpreferencesString(String key) {
        return getSharedPreferences("pref", Context.MODE_PRIVATE).getString(key, "0");
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity first, then lets the default handling run, which also finishes it.
        finish();
        super.onBackPressed();
    }
}
