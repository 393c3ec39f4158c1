/*
 * Screen that lets the user set a size value and an opacity value through two seek bars, three
 * preset radio buttons and a reset button, with ad views loaded around it. Size is kept under
 * "size" in the "toucherimage" preferences and opacity under "op" in "popup". Each saved change is
 * committed, then announced through the "change_chat_toucher_size", "show_chat_toucher" and
 * "hide_chat_toucher" broadcasts. The size bar and the radio group write the same key, so the
 * isseektracking flag stops a radio check caused by a finished drag from overwriting the dragged
 * value with a preset. onCreate runs LoadAd, which creates the interstitial that onBackPressed
 * reads.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class ToucherSize extends AppCompatActivity
{

    /**
     * Created and preloaded in LoadAd; onBackPressed shows it only if loading has finished.
     */
    InterstitialAd interstitialAd1;
    SeekBar seek_size;
    SharedPreferences start;
    Button btn_reset;
    /**
     * size is the size bar's progress plus 25, so progress 25 means size 50; alpha is the opacity
     * bar's progress floored at 30.
     */
    int size, alpha;
    SeekBar seek_alpha;
    RadioButton rdr_smal, rdr_normal, rdr_large;
    RadioGroup rdrgrp_size;
    /**
     * True from the start of a size drag until the radio listener or onStopTrackingTouch consumes
     * it; while it is set, a radio change only clears it instead of writing a preset.
     */
    Boolean isseektracking = false;
    /**
     * lyout_splash is checked in onBackPressed, where a visible splash is hidden instead of
     * leaving the screen.
     */
    RelativeLayout lyout_gotit, lyout_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toucher_size);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Change size");

            setSupportActionBar(toolbar);
        }
        // The up arrow shown here is routed to onBackPressed by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // LoadAd builds interstitialAd1, which onBackPressed needs to be non-null.
        LoadAd();
        main();

    }

    private void LoadAd()
    {

        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        // The emulator and the configured test device are registered so those devices receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener()
        {

            @Override
            public void onAdLoaded()
            {

                adView.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }

        });

        final NativeExpressAdView adView_native1 = (NativeExpressAdView) findViewById(R.id.adView_native1);
        NativeExpressAdView adView_native2 = (NativeExpressAdView) findViewById(R.id.adView_native2);
        NativeExpressAdView adView_native3 = (NativeExpressAdView) findViewById(R.id.adView_native3);
        NativeExpressAdView adView_native4 = (NativeExpressAdView) findViewById(R.id.adView_native4);
        NativeExpressAdView adView_native5 = (NativeExpressAdView) findViewById(R.id.adView_native5);
        // One request object is reused for all five native views.
        AdRequest adRequest_native = new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();

        adView_native1.loadAd(adRequest_native);
        adView_native2.loadAd(adRequest_native);
        adView_native3.loadAd(adRequest_native);
        adView_native4.loadAd(adRequest_native);
        adView_native5.loadAd(adRequest_native);

        // Only the first native view has a listener, so its load alone reveals the scroll_native
        // container.
        adView_native1.setAdListener(new AdListener()
        {

            @Override
            public void onAdLoaded()
            {

                ((HorizontalScrollView) findViewById(R.id.scroll_native)).setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // Loaded now so it can be ready by the time the user leaves through onBackPressed.
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));

        final AdRequest interstitialRequest1 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.TEST_DEVICE_ID))
                .build();
        interstitialAd1.loadAd(interstitialRequest1);

    }

    private void main()
    {

        rdrgrp_size = (RadioGroup) findViewById(R.id.rdrgrp_mode);
        seek_size = (SeekBar) findViewById(R.id.seekBar_size);
        seek_alpha = (SeekBar) findViewById(R.id.seekBar_alpha);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        rdr_smal = (RadioButton) findViewById(R.id.rdr_0_5x);
        rdr_normal = (RadioButton) findViewById(R.id.rdr_1_0x);
        rdr_large = (RadioButton) findViewById(R.id.rdr_2_0x);
        lyout_gotit = (RelativeLayout) findViewById(R.id.lyout_gotit);
        lyout_splash = (RelativeLayout) findViewById(R.id.lyout_spalsh);
        start = getSharedPreferences("start", Context.MODE_PRIVATE);

        final SharedPreferences toucherimage = getApplicationContext().getSharedPreferences("toucherimage", Context.MODE_PRIVATE);

        // Defaults to 50 when nothing is stored; the bar is set to size minus 25, so 50 becomes
        // progress 25.
        size = toucherimage.getInt("size", 50);

        seek_size.setProgress(size - 25);
        // These setChecked calls run before the radio listener is attached further down, so
        // restoring the state writes nothing and sends no broadcast. At 70 and above large is
        // checked, at 30 and below small; for example, a stored 72 shows progress 47 with large
        // checked.
        if (size >= 70)
        {
            rdr_large.setChecked(true);
        } else if (size <= 30)
        {
            rdr_smal.setChecked(true);
        } else
        {
            rdr_normal.setChecked(true);
        }

        final SharedPreferences popup = getSharedPreferences("popup", Context.MODE_PRIVATE);
        alpha = popup.getInt("op", 150);

        // 30 is the floor the opacity listener writes for any progress under 30, so a stored 30 is
        // shown with the bar at 0. Any other value, 150 by default, is used as the progress
        // directly. The opacity listener is not attached yet, so nothing is written here.
        if (alpha == 30)
        {
            seek_alpha.setProgress(0);
        } else
        {
            seek_alpha.setProgress(alpha);
        }

        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            public void onStopTrackingTouch(SeekBar bar)
            {

                // Size is saved only when the finger lifts, not on every progress step; the new
                // size and a show request are then broadcast.
                SharedPreferences.Editor edit = toucherimage.edit();
                edit.putInt("size", size);
                edit.commit();

                getApplicationContext().sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", size));
                sendBroadcast(new Intent("show_chat_toucher"));

                // Checking a different radio here reaches the radio listener while isseektracking
                // is still true, so that listener only clears the flag and the exact dragged size
                // stays stored.
                if (size >= 70)
                {
                    rdr_large.setChecked(true);
                } else if (size <= 30)
                {
                    rdr_smal.setChecked(true);
                } else
                {
                    rdr_normal.setChecked(true);
                }
                // A radio already checked fires no change, so the flag is cleared here too.
                isseektracking = false;

            }

            public void onStartTrackingTouch(SeekBar bar)
            {

                // Set before the drag's progress events, so the radio listener sees it when
                // onStopTrackingTouch checks a radio.
                isseektracking = true;

            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
            {

                // Also runs for the setProgress calls made by the radio listener and by reset,
                // which keeps size in step with the bar; for example, progress 45 gives size 70,
                // which counts as large.
                size = progress + 25;

            }
        });
        seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // Progress under 30 is stored as 30, so progress 12 saves 30. Unlike size, opacity
                // is committed and broadcast on every step, including the setProgress made by
                // reset.
                if (progress < 30)
                {
                    alpha = 30;
                } else
                {
                    alpha = progress;
                }

                SharedPreferences.Editor edit = popup.edit();
                edit.putInt("op", alpha);
                edit.commit();
                getApplicationContext().sendBroadcast(new Intent("hide_chat_toucher").putExtra("op", alpha));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

                // Repeats the last step's write and broadcast once the drag ends.
                SharedPreferences.Editor edit = popup.edit();
                edit.putInt("op", alpha);
                edit.commit();
                getApplicationContext().sendBroadcast(new Intent("hide_chat_toucher").putExtra("op", alpha));

            }
        });

        rdrgrp_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                SharedPreferences.Editor editer = toucherimage.edit();

                // The flag is clear here only when the user or reset checked the radio. Each
                // preset sets the bar (0, 25, 50) and the stored size (25, 50, 75), which agree
                // through the plus-25 mapping.
                if (!isseektracking)
                {

                    switch (checkedId)
                    {
                        case R.id.rdr_0_5x:

                            // setProgress reruns the size bar's onProgressChanged, so the field
                            // size also becomes 25.
                            seek_size.setProgress(0);

                            editer.putInt("size", 25);
                            editer.commit();
                            getApplicationContext().sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", 25));
                            sendBroadcast(new Intent("show_chat_toucher"));

                            break;
                        case R.id.rdr_1_0x:

                            seek_size.setProgress(25);

                            editer.putInt("size", 50);
                            editer.commit();
                            getApplicationContext().sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", 50));
                            sendBroadcast(new Intent("show_chat_toucher"));

                            break;
                        case R.id.rdr_2_0x:

                            seek_size.setProgress(50);

                            // 75 is at or above the 70 threshold, so reopening the screen checks
                            // large again; 25 and 50 likewise map back to small and normal.
                            editer.putInt("size", 75);
                            editer.commit();
                            getApplicationContext().sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", 75));
                            sendBroadcast(new Intent("show_chat_toucher"));

                            break;
                        default:
                            break;
                    }
                } else
                {
                    // The drag's own radio update is dropped here, leaving the value saved by
                    // onStopTrackingTouch in place.
                    isseektracking = false;
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Through onProgressChanged this sets size to 50 before the value is written.
                seek_size.setProgress(25);

                SharedPreferences.Editor editer = toucherimage.edit();
                editer.putInt("size", 50);
                editer.commit();
                getApplicationContext().sendBroadcast(new Intent("change_chat_toucher_size").putExtra("size", 50));

                // This also fires the opacity listener, which writes and broadcasts 150 on its own
                // before the explicit write below.
                seek_alpha.setProgress(150);

                SharedPreferences.Editor edit = popup.edit();
                edit.putInt("op", 150);
                edit.commit();
                getApplicationContext().sendBroadcast(new Intent("hide_chat_toucher").putExtra("op", 150));

                // isseektracking is false here, so if normal was not already checked the radio
                // listener writes 50 again and sends show_chat_toucher; if it was, no event fires
                // and no show broadcast is sent.
                rdr_large.setChecked(false);
                rdr_smal.setChecked(false);
                rdr_normal.setChecked(true);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {

        // A visible splash consumes the first back press; only a later press can show the
        // interstitial and leave.
        if (lyout_splash.getVisibility() == View.VISIBLE)
        {
            lyout_splash.setVisibility(View.GONE);
        } else
        {
            if (interstitialAd1.isLoaded())
            {
                // show is called before super.onBackPressed finishes the activity.
                interstitialAd1.show();
            }
            super.onBackPressed();
        }

    }

}
