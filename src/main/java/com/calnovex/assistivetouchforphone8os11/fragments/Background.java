/*
 * Lets the user pick either a solid colour or a cropped image as a background, and set its
 * opacity. Everything is kept in the "start" preferences: "back_alpha" holds the opacity and
 * "back_color" holds either a colour string containing "#" or the file path of a cropped image.
 * Every part of the fragment tells the two modes apart by whether that value contains "#".
 * Choosing an image goes picker, then crop, then back through onActivityResult, which saves the
 * path and shows the rounded image. The seek bar changes opacity live but saves it only when the
 * drag ends.
 */
package com.calnovex.assistivetouchforphone8os11.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.calnovex.assistivetouchforphone8os11.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Background extends Fragment {
    Button btn_color, btn_image;
    View back;
    RelativeLayout lyout_main, lyout_over;
    /**
     * Request code for the gallery pick. onActivityResult matches on it before starting the crop
     * step.
     */
    private static final int PICK_FROM_FILE_back = 4;
    Uri uri;
    File root, file;
    /**
     * Parts of the generated file name, filled in by onActivityResult just before the crop target
     * file is created.
     */
    String formattedDate, formattedDate1, formattedTime, formattedTime1;
    ImageView img_back;
    SharedPreferences start;
    SeekBar seekBar;
    /**
     * Current opacity in the 127 and up range. The seek bar listener updates it on every change,
     * and it is saved when the drag ends.
     */
    int alpha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and starts loading ads. It then draws the saved background in colour or
     * image mode and wires the colour button, the image button and the opacity seek bar.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        back = inflater.inflate(R.layout.fragment_background, container, false);
        // Must run after back is assigned, because LoadAdd looks up its ad views inside back.
        LoadAdd();
        btn_color = (Button) back.findViewById(R.id.btn_color);
        btn_image = (Button) back.findViewById(R.id.btn_image);
        lyout_main = (RelativeLayout) back.findViewById(R.id.lyout_main);
        lyout_over = (RelativeLayout) back.findViewById(R.id.lyout_blackover);
        img_back = (ImageView) back.findViewById(R.id.img_back);
        seekBar = (SeekBar) back.findViewById(R.id.seekBar_backalpha);


        start = getActivity().getSharedPreferences("start", Context.MODE_PRIVATE);
        alpha = start.getInt("back_alpha", 255);
        // The bar shows opacity minus 127, so the default 255 puts the thumb at 128 and progress 0
        // means opacity 127.
        seekBar.setProgress(alpha - 127);
        // A "#" means a saved colour: it is painted on the layout's shape background and the image
        // overlay is hidden.
        if (start.getString("back_color", "#28323b").contains("#")) {
            GradientDrawable draw = (GradientDrawable) lyout_main.getBackground();
            draw.setColor(Color.parseColor(start.getString("back_color", "#28323b")));
            lyout_over.setVisibility(View.GONE);
            lyout_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
        } else {
            // Image mode: the saved value is treated as a file path. If the file can't be decoded,
            // decodeFile returns null and getRoundedCornerBitmap throws; the catch below then
            // falls back to the default colour.
            try {
                Bitmap b = getRoundedCornerBitmap(BitmapFactory.decodeFile(start.getString("back_color", "nill")), 10, 0, getActivity());
                img_back.setImageBitmap(b);
                img_back.setImageAlpha(start.getInt("back_alpha", 255));
                GradientDrawable draw = (GradientDrawable) lyout_main.getBackground();
                // A fully transparent fill lets the image underneath show through the rounded
                // background.
                draw.setColor(Color.parseColor("#00ffffff"));
                lyout_over.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure in image mode ends here and shows the default colour at the saved
                // opacity.
                GradientDrawable draw = (GradientDrawable) lyout_main.getBackground();
                draw.setColor(Color.parseColor("#28323b"));
                lyout_over.setVisibility(View.GONE);
                lyout_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
            }
        }

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When image mode is active, the stored value is a path, which parseColor would
                // reject, so the dialog starts from the default colour instead.
                String color = start.getString("back_color", "#28323b");
                if (!color.contains("#")) {
                    color = "#28323b";
                }
                new SpectrumDialog.Builder(getActivity()).setColors(R.array.demo_colors).setSelectedColor(Color.parseColor(color)).setDismissOnColorSelected(true).setOutlineWidth(0).setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positive, int selectedColor) {
                        if (positive) {
                            // toHexString of an opaque ARGB int gives eight digits, e.g.
                            // 0xFF112233 becomes "#FF112233", which parseColor reads back and
                            // which contains the "#" that marks colour mode.
                            String convertColorIntToString_edit = "#" + (Integer.toHexString(selectedColor).toUpperCase());
                            SharedPreferences.Editor editor_start = start.edit();
                            editor_start.putString("back_color", convertColorIntToString_edit);
                            editor_start.commit();
                            // Saving a colour switches to colour mode, so the image view and
                            // its overlay are hidden.
                            img_back.setVisibility(View.GONE);
                            lyout_over.setVisibility(View.GONE);
                            GradientDrawable draw = (GradientDrawable) lyout_main.getBackground();
                            // The colour is read back from the preferences just committed rather
                            // than from selectedColor, so screen and stored value come from the
                            // same string.
                            draw.setColor(Color.parseColor(start.getString("back_color", "#28323b")));
                            lyout_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
                        }
                    }
                }).build().show(getActivity().getSupportFragmentManager(), "dialog_demo_1");
            }
        });

        btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery. The result comes back to onActivityResult under
                // PICK_FROM_FILE_back.
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                i.putExtra("return-data", false);
                startActivityForResult(Intent.createChooser(i, "Complete action using"), PICK_FROM_FILE_back);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar back to opacity, e.g. progress 100 gives 227.
                alpha = 127 + progress;
                // The mode is re-read on every change, so the alpha goes to the colour background
                // or to the image view, whichever is active.
                if (start.getString("back_color", "#28323b").contains("#")) {
                    lyout_main.getBackground().setAlpha(alpha);
                } else {
                    try {
                        img_back.setImageAlpha(alpha);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves opacity only when the drag ends, not on each progress step.
                SharedPreferences.Editor editor_start = start.edit();
                editor_start.putInt("back_alpha", alpha);
                editor_start.commit();
            }
        });
        return back;
    }

    /**
     * Loads the same request into five ad views. The horizontal ad strip becomes visible only once
     * the first of them has loaded.
     */
    private void LoadAdd() {

        MobileAds.initialize(getActivity(), getString(R.string.APP_ID));

        final NativeExpressAdView mAdView_native1 = (NativeExpressAdView) back
                .findViewById(R.id.adView_native1);
        final NativeExpressAdView mAdView_native2 = (NativeExpressAdView) back
                .findViewById(R.id.adView_native2);
        final NativeExpressAdView mAdView_native3 = (NativeExpressAdView) back
                .findViewById(R.id.adView_native3);
        final NativeExpressAdView mAdView_native4 = (NativeExpressAdView) back
                .findViewById(R.id.adView_native4);
        final NativeExpressAdView mAdView_native5 = (NativeExpressAdView) back
                .findViewById(R.id.adView_native5);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        mAdView_native1.loadAd(adRequest);
        mAdView_native2.loadAd(adRequest);
        mAdView_native3.loadAd(adRequest);
        mAdView_native4.loadAd(adRequest);
        mAdView_native5.loadAd(adRequest);

        // Only the first ad view has a listener, so the strip's visibility depends on that ad
        // alone.
        mAdView_native1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                ((HorizontalScrollView) back.findViewById(R.id.scroll_native))
                        .setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /**
     * True only when there is an active network and it reports connected. A null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Returns a new ARGB_8888 copy of bitmap with corners rounded to a radius of pixels dp. The
     * input bitmap is left as it is, and a null bitmap throws on getWidth.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int marginInDp, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = Color.WHITE;
        final Paint paint = new Paint();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, context.getResources().getDisplayMetrics());
        // Turns the radius from dp into pixels, e.g. 10 dp on a display with density 2.0 gives px
        // = 20.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // Clears the output to transparent, so pixels outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, px, px, paint);

        // SRC_IN keeps the source only where the white rounded rectangle was drawn, which cuts the
        // corners off the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case PICK_FROM_FILE_back:
                // Target folder for cropped images: a dot-prefixed folder named after the app on
                // external storage. It is created on each pick result, including a cancelled one.
                root = new File(android.os.Environment.getExternalStorageDirectory(), "." + getString(R.string.app_name) + "/");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // The name is built from the year, day of month, 12-hour hour and minute with no
                // separators, plus a random number from 0 to 99.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdf = new SimpleDateFormat("d");
                SimpleDateFormat simpleDateFormat_tym_hr = new SimpleDateFormat(
                        "h");
                SimpleDateFormat simpleDateFormat_tym_min = new SimpleDateFormat(
                        "m");
                formattedDate = simpleDateFormat.format(calendar.getTime());
                formattedTime = simpleDateFormat_tym_hr.format(calendar
                        .getTime());
                formattedDate1 = sdf.format(calendar.getTime());
                formattedTime1 = simpleDateFormat_tym_min.format(calendar.getTime());
                final int n = new Random().nextInt(100);
                // E.g. random 42, day 5, hour 3, minute 9 gives "IMG_42", then the four-digit
                // year, then "539.jpg". Two picks in the same minute can share a name only if the
                // random number also matches.
                String filename = "IMG_" + n + formattedDate + formattedDate1 + formattedTime + formattedTime1 + ".jpg";
                file = new File(root, filename);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        uri = data.getData();
                        Log.i("uri", uri + "");
                        // Crops the picked image into file as a square of at most 512 by 512.
                        // Passing this fragment sends the result back here under
                        // UCrop.REQUEST_CROP.
                        UCrop.of(uri, Uri.fromFile(file))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(512, 512)
                                .start(getActivity(), this);
                        break;
                }
                break;
            // Second step: the crop finished and its output path becomes the new background.
            case UCrop.REQUEST_CROP:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Uri resultUri = UCrop.getOutput(data);
                        Log.i("imagepath", resultUri.getPath());
                        SharedPreferences.Editor editor = start.edit();
                        // A path has no "#", so storing it here switches every later check into
                        // image mode.
                        editor.putString("back_color", resultUri.getPath());
                        editor.commit();
                        img_back.setVisibility(View.VISIBLE);
                        lyout_over.setVisibility(View.VISIBLE);
                        GradientDrawable draw = (GradientDrawable) lyout_main.getBackground();
                        draw.setColor(Color.parseColor("#00ffffff"));
                        // Decodes the saved file again and rounds it with the same 10 dp radius
                        // used in onCreateView.
                        Bitmap b = getRoundedCornerBitmap(BitmapFactory.decodeFile(start.getString("back_color", "nill")), 10, 0, getActivity());
                        img_back.setImageBitmap(b);
                        img_back.setImageAlpha(start.getInt("back_alpha", 255));

                        break;
                }
                break;
            default:
                break;
        }
        // Passed on for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the file path in the DATA column of the first row for contentUri. The cursor is
     * closed in the finally block even when the query or lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
