/*
 * Lets the user pick one of three icon sizes for a row of preview images and stores the choice as
 * the integer "appiconsize" in the private "start" preferences. onCreate sets up the toolbar and
 * ads, then calls main. main restores the saved background and size, checks the matching radio
 * button and wires the three size rows. Each row click writes the new value and calls changesize,
 * which reads it back and resizes every preview image. Back navigation first hides the
 * lyout_splash layer if it shows; otherwise it shows the preloaded interstitial when ready and
 * leaves.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Applicationiconsize extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back,img_background;
    ImageView img_first, img_second, img_third, img_fourth, img_five, img_six, img_seven, img_eight;
    /**
     * Built while every named field is still null, so the array holds only nulls until main
     * replaces each slot with the view whose id sits at the same index in img_id. The two arrays
     * must keep the same length and order.
     */
    ImageView[] imgs = {img_first, img_second, img_third, img_fourth, img_five, img_six, img_seven, img_eight, img_back};
    int[] img_id = {R.id.img_first, R.id.img_second, R.id.img_third, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight, R.id.img_back};
    RadioButton rdr_lage, rdr_medium, rdr_small;

    LinearLayout lyout_large, lyout_medium, lyout_small;
    RelativeLayout lyout_over,lyout_main,lyout_splash,lyout_gotit;
    /**
     * Handle to the "start" preferences, which hold back_color, back_alpha and appiconsize; set in
     * main.
     */
    SharedPreferences start;
    /**
     * Loaded in onCreate and shown, if ready, from onBackPressed.
     */
    InterstitialAd interstitialAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicationiconsize);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Application icon size");
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest1);
        // The banner is made visible only once an ad has arrived.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);


                super.onAdLoaded();
            }
        });

        // Requested up front so it can be loaded by the time the user leaves the screen.
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        interstitialAd1.loadAd(adRequest2);

        // Runs after setContentView, since main looks up views in this layout.
        main();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void main() {
        rdr_lage = (RadioButton) findViewById(R.id.rdr_large);
        rdr_medium = (RadioButton) findViewById(R.id.rdr_medium);
        rdr_small = (RadioButton) findViewById(R.id.rdr_small);

        lyout_large = (LinearLayout) findViewById(R.id.lyout_large);
        lyout_medium = (LinearLayout) findViewById(R.id.lyout_medium);
        lyout_small = (LinearLayout) findViewById(R.id.lyout_small);
        lyout_over= (RelativeLayout) findViewById(R.id.lyout_blackover);
        lyout_main= (RelativeLayout) findViewById(R.id.lyout_main);
        lyout_splash=(RelativeLayout)findViewById(R.id.lyout_spalsh);
        lyout_gotit=(RelativeLayout) findViewById(R.id.lyout_gotit);
        img_background=(ImageView)findViewById(R.id.img_backgroung);

        start=getSharedPreferences("start",MODE_PRIVATE);

        // back_color holds either a colour string, recognised by its '#', or a path to an image
        // file; the default "#28323b" takes the colour branch. That branch tints the shape behind
        // lyout_main and applies back_alpha to it, which is 255 (opaque) if unset.
        if (start.getString("back_color","#28323b").contains("#")){
            ((GradientDrawable)lyout_main.getBackground()).setColor(Color.parseColor(start.getString("back_color", "#28323b")));
            lyout_over.setVisibility(View.GONE);
            lyout_main.getBackground().setAlpha(start.getInt("back_alpha",255));
        }else{
            // Image branch: the picture gets 10 dp rounded corners, the shape behind it turns
            // fully transparent and back_alpha goes to the image instead. If the file can't be
            // decoded, decodeFile gives null and the bitmap call throws, so the catch falls back
            // to the default colour.
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(start.getString("back_color", "nill"));
                Bitmap roundedBitmap = getRoundedCornerBitmap(bitmap, 10, 0, getApplicationContext());
                img_background.setImageBitmap(roundedBitmap);
                ((GradientDrawable)lyout_main.getBackground()).setColor(Color.parseColor("#00ffffff"));
                lyout_over.setVisibility(View.VISIBLE);
                img_background.setImageAlpha(start.getInt("back_alpha",255));
            }catch (Exception e){
                ((GradientDrawable)lyout_main.getBackground()).setColor(Color.parseColor("#28323b"));
                lyout_over.setVisibility(View.GONE);
                lyout_main.getBackground().setAlpha(start.getInt("back_alpha",255));
            }

        }
        // Icon sides are the dimension resource in pixels times this density, truncated to int;
        // for example 24.0 px at density 2.0 gives 48.
        float scale=getResources().getDisplayMetrics().density;

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = (ImageView) findViewById(img_id[i]);
            // 0 is medium and the default, 1 is small, 2 is large; any other stored value leaves
            // the layout sizes alone and checks no radio button.
            switch (start.getInt("appiconsize",0)) {
                case 0:
                    imgs[i].getLayoutParams().height = (int) (getResources().getDimension(R.dimen.app_icon_size_normal)*scale);
                    imgs[i].getLayoutParams().width = (int) (getResources().getDimension(R.dimen.app_icon_size_normal)*scale);
                    rdr_medium.setChecked(true);
                    break;
                case 1:
                    imgs[i].getLayoutParams().height = (int) (getResources().getDimension(R.dimen.app_icon_size_small)*scale);
                    imgs[i].getLayoutParams().width = (int) (getResources().getDimension(R.dimen.app_icon_size_small)*scale);
                    rdr_small.setChecked(true);
                    break;
                case 2:
                    imgs[i].getLayoutParams().height = (int) (getResources().getDimension(R.dimen.app_icon_size_large)*scale);
                    imgs[i].getLayoutParams().width = (int) (getResources().getDimension(R.dimen.app_icon_size_large)*scale);
                    rdr_lage.setChecked(true);
                    break;
            }
        }
        lyout_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the value is stored before changesize opens the
                // preferences again and reads it.
                SharedPreferences.Editor e=start.edit();
                e.putInt("appiconsize",2);
                e.commit();

                changesize();
                // The three buttons are cleared and set by hand so that only the chosen one stays
                // checked.
                rdr_small.setChecked(false);
                rdr_medium.setChecked(false);
                rdr_lage.setChecked(true);

            }
        });
        lyout_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor e=start.edit();
                e.putInt("appiconsize",0);
                e.commit();
                changesize();
                rdr_small.setChecked(false);
                rdr_medium.setChecked(true);
                rdr_lage.setChecked(false);
            }
        });
        lyout_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor e=start.edit();
                e.putInt("appiconsize",1);
                e.commit();

                changesize();
                rdr_small.setChecked(true);
                rdr_medium.setChecked(false);
                rdr_lage.setChecked(false);
            }
        });
    }

    /**
     * Resizes every slot of imgs from the stored appiconsize, using the same mapping and scaling
     * as main. It relies on main having filled imgs first.
     */
    private void changesize() {
        SharedPreferences start=getSharedPreferences("start",MODE_PRIVATE);
        float scale=getResources().getDisplayMetrics().density;
        for (int i=0;i<imgs.length;i++){
            switch (start.getInt("appiconsize",0)){
                case 0:
                    imgs[i].getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_normal)*scale);
                    imgs[i].getLayoutParams().width=(int)(getResources().getDimension(R.dimen.app_icon_size_normal)*scale);
                    break;
                case 1:
                    imgs[i].getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_small)*scale);
                    imgs[i].getLayoutParams().width=(int)(getResources().getDimension(R.dimen.app_icon_size_small)*scale);
                    break;
                case 2:
                    imgs[i].getLayoutParams().height=(int)(getResources().getDimension(R.dimen.app_icon_size_large)*scale);
                    imgs[i].getLayoutParams().width=(int) (getResources().getDimension(R.dimen.app_icon_size_large)*scale);
                    break;
            }
            // Changing the layout params in place doesn't lay the view out again by itself;
            // switching to GONE and back asks for a new layout so the new size shows.
            imgs[i].setVisibility(View.GONE);
            imgs[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returns a copy of the bitmap with corners rounded by a radius given in dp; a null bitmap
     * throws. A white rounded rectangle is drawn on a transparent ARGB canvas, then the source is
     * drawn with SRC_IN. SRC_IN keeps source pixels only where that rectangle is, which leaves the
     * corners transparent. For pixels 10 at density 3 the radius is 30 px.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int margin, Context context) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());
        int radiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());

        final int color = Color.WHITE;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);


        return output;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the lyout_splash layer shows, back only hides it and the screen stays open.
        if (lyout_splash.getVisibility()==View.VISIBLE){
            lyout_splash.setVisibility(View.GONE);
        }else {

            // The interstitial is shown only if loaded; the activity then finishes either way.
            if (interstitialAd1.isLoaded()) {
                interstitialAd1.show();
            }

            super.onBackPressed();
        }
    }
}
