/*
 * Stand-in for the blur library: lays a blurred copy of a view group over it
 * (drawn scaled down by the sampling factor, then box-blurred with the radius), and removes it.
 */
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Blurry {

    private static final String TAG = "blur_overlay";

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /** Removes the blurred copy from the group. */
    public static void delete(ViewGroup group) {
        View overlay = group.findViewWithTag(TAG);
        if (overlay != null) {
            group.removeView(overlay);
        }
    }

    public static class Composer {

        private final Context context;
        private int radius = 10;
        private int sampling = 1;

        Composer(Context context) {
            this.context = context;
        }

        /** Blur radius in pixels of the scaled-down copy. */
        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Scale-down factor. */
        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        /** Lays the blurred copy over the group. */
        public void onto(ViewGroup group) {
            int w = Math.max(1, group.getWidth() / sampling);
            int h = Math.max(1, group.getHeight() / sampling);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / sampling, 1f / sampling);
            group.draw(canvas);
            int[] pixels = new int[w * h];
            int[] turned = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            blurRows(pixels, turned, w, h, radius);
            blurRows(turned, pixels, h, w, radius);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            ImageView overlay = new ImageView(context);
            overlay.setTag(TAG);
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageBitmap(bitmap);
            group.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Box-blurs each row of a w x h image into out, written transposed (h x w). */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
                int p = in[row + Math.min(x + r + 1, w - 1)];
                int q = in[row + Math.max(x - r, 0)];
                a += (p >>> 24) - (q >>> 24);
                red += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                green += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                blue += (p & 0xff) - (q & 0xff);
            }
        }
    }
}
