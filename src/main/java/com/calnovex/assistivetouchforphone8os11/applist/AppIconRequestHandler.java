package com.calnovex.assistivetouchforphone8os11.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load "app-icon:<package>" addresses: the icon of that installed app.
 */
public class AppIconRequestHandler extends RequestHandler {

    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "app-icon".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(request.uri.getSchemeSpecificPart());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
