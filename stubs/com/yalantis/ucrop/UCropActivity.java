/*
 * Stand-in for the image-cropping library's UCropActivity: at once, with no UI, crops the source
 * centred to the aspect ratio, scales it within the max size, writes it to the destination
 * file (PNG if its name ends in .png, else JPEG) and returns the destination URI.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.SOURCE);
        Uri output = in.getParcelableExtra(UCrop.OUTPUT);
        try (InputStream is = getContentResolver().openInputStream(source)) {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            int w = bmp.getWidth(), h = bmp.getHeight();
            float rx = in.getFloatExtra(UCrop.RATIO_X, 0), ry = in.getFloatExtra(UCrop.RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) {
                    w = Math.round(h * rx / ry);
                } else {
                    h = Math.round(w * ry / rx);
                }
                bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
            }
            int mx = in.getIntExtra(UCrop.MAX_X, 0), my = in.getIntExtra(UCrop.MAX_Y, 0);
            if (mx > 0 && my > 0 && (w > mx || h > my)) {
                float s = Math.min(mx / (float) w, my / (float) h);
                bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
            }
            try (OutputStream os = new FileOutputStream(output.getPath())) {
                boolean png = output.getPath().toLowerCase().endsWith(".png");
                bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.OUTPUT, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
