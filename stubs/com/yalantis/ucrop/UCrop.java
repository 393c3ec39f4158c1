/*
 * Stand-in for the image-cropping library's UCrop: builds the request for UCropActivity and reads
 * the cropped image's URI from its result.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    static final String SOURCE = "com.yalantis.ucrop.InputUri";
    static final String OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String MAX_X = "com.yalantis.ucrop.MaxSizeX";
    static final String MAX_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent request = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop crop = new UCrop();
        crop.request.putExtra(SOURCE, source).putExtra(OUTPUT, destination);
        return crop;
    }

    public UCrop withAspectRatio(float x, float y) {
        request.putExtra(RATIO_X, x).putExtra(RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        request.putExtra(MAX_X, width).putExtra(MAX_Y, height);
        return this;
    }

    /** Starts the crop; the result comes to the fragment as REQUEST_CROP. */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(new Intent(request).setClass(context, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(OUTPUT);
    }
}
