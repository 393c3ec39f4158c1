/*
 * A settings fragment that lets the user choose which of two pages is shown first. The choice is
 * stored as the int "Apps_order" in the "start" preferences, where 0 and 1 are the two orders, and
 * CustomPagerAdapter reads the same key to order its pages. Each of the two tiles gets its look
 * from "back_color", which is either a colour string or an image file path, and from "back_alpha".
 * Tapping a tile saves its order and moves the visible marker image. getRoundedCornerBitmap clips
 * the image to rounded corners before it is shown on the tiles.
 */
package com.calnovex.assistivetouchforphone8os11;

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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Change_order extends Fragment {
    /**
     * lyout_1 and lyout_2 are the two selectable tiles, and lyout_over/lyout_over1 are overlays
     * made visible only when an image background is used.
     */
    RelativeLayout lyout_1,lyout_2,lyout_over,lyout_over1;
    ImageView img_apps,img_controll;
    SharedPreferences start;
    ImageView img_back,img_back1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_change_order, container,false);
        lyout_1 = (RelativeLayout)view.findViewById(R.id.lyout_1);
        lyout_2 = (RelativeLayout)view.findViewById(R.id.lyout_2);
        lyout_over = (RelativeLayout)view.findViewById(R.id.lyout_blackover);
        lyout_over1 = (RelativeLayout)view.findViewById(R.id.lyout_blackover1);
        img_back = (ImageView)view.findViewById(R.id.img_background);
        img_back1 = (ImageView)view.findViewById(R.id.img_background1);
        img_apps = (ImageView)view.findViewById(R.id.img_apps);
        img_controll = (ImageView)view.findViewById(R.id.img_controll);
        // These are the same "start" preferences that CustomPagerAdapter reads to order its pages,
        // so a value saved here changes the page order there.
        start = getActivity().getSharedPreferences("start", Context.MODE_PRIVATE);
        // A missing key counts as 0, and only 0 shows img_apps; every other stored value shows
        // img_controll.
        if (start.getInt("Apps_order", 0) == 0) {
            img_controll.setVisibility(View.GONE);
            img_apps.setVisibility(View.VISIBLE);
        } else {
            img_controll.setVisibility(View.VISIBLE);
            img_apps.setVisibility(View.GONE);
        }
        // A value containing '#' is parsed as a colour; anything else is treated as a file path
        // for a background image.
        if(start.getString("back_color","#28323b").contains("#")) {
            ((GradientDrawable)lyout_1.getBackground()).setColor(Color.parseColor(start.getString("back_color","#28323b")));
            ((GradientDrawable)lyout_2.getBackground()).setColor(Color.parseColor(start.getString("back_color","#28323b")));
            lyout_over1.setVisibility(View.GONE);
            lyout_over.setVisibility(View.GONE);
            // back_alpha runs from 0 (transparent) to 255 (opaque) and defaults to opaque; it is
            // applied after setColor on the same drawable.
            lyout_1.getBackground().setAlpha(start.getInt("back_alpha",255));
            lyout_2.getBackground().setAlpha(start.getInt("back_alpha",255));
        } else {
            try{
                // BitmapFactory.decodeFile returns null when the path cannot be decoded, and
                // getRoundedCornerBitmap then throws on input.getWidth(), which sends control to
                // the catch block below; the radius is 10 dp.
                Bitmap roundedBackground = getRoundedCornerBitmap(BitmapFactory.decodeFile(start.getString("back_color","nill")), 10,0,getActivity());
                img_back.setImageBitmap(roundedBackground);
                ((GradientDrawable)lyout_1.getBackground()).setColor(Color.parseColor("#00ffffff"));
                lyout_over.setVisibility(View.VISIBLE);

                // The file is decoded a second time so that each tile gets its own bitmap.
                Bitmap roundedBackground1 = getRoundedCornerBitmap(BitmapFactory.decodeFile(start.getString("back_color","nill")), 10,0,getActivity());
                img_back1.setImageBitmap(roundedBackground1);
                ((GradientDrawable)lyout_2.getBackground()).setColor(Color.parseColor("#00ffffff"));
                lyout_over1.setVisibility(View.VISIBLE);
                // In the image case the alpha goes on the images rather than on the tile
                // backgrounds.
                img_back.setImageAlpha(start.getInt("back_alpha",255));
                img_back1.setImageAlpha(start.getInt("back_alpha",255));
                 } catch (Exception e) {
                ((GradientDrawable)lyout_1.getBackground()).setColor(Color.parseColor("#28323b"));
                lyout_over.setVisibility(View.GONE);
                ((GradientDrawable)lyout_2.getBackground()).setColor(Color.parseColor("#28323b"));
                lyout_over1.setVisibility(View.GONE);
                lyout_2.getBackground().setAlpha(start.getInt("back_alpha",255));
                lyout_1.getBackground().setAlpha(start.getInt("back_alpha",255));
            }
        }
        // Tapping the first tile selects order 0; it writes only when the stored order is 1, and
        // commit saves synchronously.
        lyout_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (start.getInt("Apps_order", 0) == 1) {
                    img_controll.setVisibility(View.GONE);
                    img_apps.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = start.edit();
                    editor.putInt("Apps_order", 0);
                    editor.commit();
                }
            }
        });
        // Tapping the second tile selects order 1, writing only when the stored order is 0.
        lyout_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (start.getInt("Apps_order", 0) == 0) {
                    img_controll.setVisibility(View.VISIBLE);
                    img_apps.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = start.edit();
                    editor.putInt("Apps_order", 1);
                    editor.commit();
                }
            }
        });
        return view;
    }

    /**
     * getRoundedCornerBitmap returns a new ARGB_8888 bitmap the size of input, with the corners
     * cut to transparency; pixels is a radius in dp, and context supplies the display metrics used
     * to convert it.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap input, int pixels , int w , Context context) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        float roundPx;

        // The cast truncates the converted value, e.g. 10 dp at density 2.625 gives 26.25 and then
        // 26 px.
        roundPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pixels,
                context.getResources().getDisplayMetrics());
        int dst_left = 0;int dst_top = 0;int dst_right = input.getWidth();int dst_bottom = input.getHeight();
        int src_left = 0;int src_top = 0;int src_right = input.getWidth();int src_bottom = input.getHeight();

        Rect src = new Rect(src_left, src_top,src_right,src_bottom);
        Rect dst = new Rect(dst_left,dst_top,dst_right,dst_bottom);
        RectF rectF = new RectF(src);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // The bitmap is cleared to fully transparent so that pixels outside the rounded rectangle
        // stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        // The white rounded rectangle acts only as a mask; just its alpha matters for the next
        // draw.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask is already opaque, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // src and dst both span the whole bitmap, so the image is drawn 1:1 with no scaling.
        canvas.drawBitmap(input, src, dst, paint);

        return output;
    }
}
