/*
 * Fragment screen that lets the user choose which system controls fill a grid of slots stored in
 * the tblcontrolls table. On creation it loads ads and registers the Refresh_controll receiver. It
 * then reads every row into controlls_list and every name into controlls_name, and styles the
 * background from the start preferences as either a color or an image file. Tapping a slot opens a
 * dialog of controls not yet placed; picking one updates that slot's row and broadcasts
 * Refresh_controll, whose receiver rereads the table and rebinds the grid. The reset button and
 * Reset rewrite the table with nine default controls and rebind the same way.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.util.ArrayList;

public class ArrangeControlls extends Fragment implements View.OnClickListener {
    View controll;
    RelativeLayout lyout_main, lyout_over;
    GridView grid;
    Button btn_reset;
    /**
     * Rows of tblcontrolls as shown in the grid; replaced by a fresh list on each reload.
     */
    ArrayList<systemcontrollhelper> controlls_list = new ArrayList();
    /**
     * Names of placed controls, used to leave them out of the picker; getdata appends to it rather
     * than replacing it, so it must be cleared before each reload.
     */
    ArrayList<String> controlls_name = new ArrayList();
    ImageView img_back;
    /**
     * Default slot layout written by insert: lables[i] with icon_name[i] goes to position i+1, so
     * both arrays must keep the same length and order.
     */
    String[] lables = {"Wifi", "Settings", "Bluetooth", "Brightness", "Boost", "Flashlight", "Mode", "Home", "Lock"};
    String[] icon_name = {"ic_wifi_on", "ic_setting", "ic_bt_on", "ic_auto", "ic_boost", "ic_flash_on", "ic_ringer_normal", "ic_home", "ic_lock"};
    /**
     * Full catalogue for the picker, paired by index with labels_full; for example index 5 is Wifi
     * with ic_wifi_on.
     */
    String[] icons = {"ic_home", "ic_recent", "ic_notification", "ic_lock", "ic_location", "ic_wifi_on", "ic_aeroplane", "ic_bt_on", "ic_rotate", "ic_flash_on", "ic_mobiledata", "ic_ringer_normal", "ic_vol_up", "ic_vol_down", "ic_auto", "ic_setting", "ic_camera", "ic_boost", "ic_back"};
    String[] labels_full = {"Home", "Recent", "Notification", "Lock", "Gps", "Wifi", "Flight", "Bluetooth", "Screen rotation", "Flashlight", "Mobile data", "Mode", "Volume up", "Volume down", "Brightness", "Settings", "Camera", "Boost", "Back"};
    SelectcontrollFragment selectcontrollfragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be inflated before LoadAdd, which looks up its ad views in this layout.
        controll = inflater.inflate(R.layout.activity_arrange_controlls, container, false);
        LoadAdd();
        // Registered on each new view; the matching unregister is in onDestroyView.
        getActivity().registerReceiver(Refresh_controll, new IntentFilter("Refresh_controll"));
        controlls_list = getdata();
        Log.i("controll_name", controlls_name.size() + "");
        btn_reset = (Button) controll.findViewById(R.id.btn_reset);
        grid = (GridView) controll.findViewById(R.id.grid_control);
        lyout_main = (RelativeLayout) controll.findViewById(R.id.lyout_main);
        lyout_over = (RelativeLayout) controll.findViewById(R.id.lyout_blackover);
        img_back = (ImageView) controll.findViewById(R.id.img_background);
        final SharedPreferences start = getActivity().getSharedPreferences("start", Context.MODE_PRIVATE);
        // back_color holds either a color string or, when it has no '#', a path to an image file;
        // a missing key falls back to the default color branch.
        if (start.getString("back_color", "#28323b").contains("#")) {
            GradientDrawable gradientDrawable = (GradientDrawable) lyout_main.getBackground();
            gradientDrawable.setColor(Color.parseColor(start.getString("back_color", "#28323b")));
            lyout_over.setVisibility(View.GONE);
            // back_alpha ranges 0 to 255, with 255 fully opaque.
            lyout_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
        } else {
            try {
                // If the file can't be decoded, decodeFile returns null and the rounding call
                // throws, which lands in the catch below and restores the default color.
                Bitmap back_img = BitmapFactory.decodeFile(start.getString("back_color", "nill"));
                Bitmap temp = getRoundedCornerBitmap(back_img, 10, 0, getActivity());
                img_back.setImageBitmap(temp);

                GradientDrawable gradientDrawable = (GradientDrawable) lyout_main.getBackground();
                // Fully transparent fill so the image view behind the layout shows through.
                gradientDrawable.setColor(Color.parseColor("#00ffffff"));
                lyout_over.setVisibility(View.VISIBLE);

                img_back.setImageAlpha(start.getInt("back_alpha", 255));
            } catch (Exception e) {
                GradientDrawable gradientDrawable = (GradientDrawable) lyout_main.getBackground();
                gradientDrawable.setColor(Color.parseColor("#28323b"));
                lyout_over.setVisibility(View.GONE);
                lyout_main.getBackground().setAlpha(start.getInt("back_alpha", 255));
            }
        }

        final GridViewAdapter adapter = new GridViewAdapter(getActivity());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // name and icon are shared fields also held by the dialog adapter, so they are
                // rebuilt on every tap: a None entry first, then each catalogue control not
                // already placed.
                name.clear();
                icon.clear();
                name.add("None");
                icon.add("ic_add");
                for (int i = 0; i < labels_full.length; i++) {
                    if (!controlls_name.contains(labels_full[i])) {
                        name.add(labels_full[i]);
                        icon.add(icons[i]);
                    }
                }

                // Slots are 1-based in the table, so grid cell 0 maps to position 1; captured here
                // because the inner listener's own position parameter refers to the dialog item.
                final int pos = position + 1;
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.selectcontroll);
                dialog.setTitle("Select controll");
                final GridView grid1 = (GridView) dialog.findViewById(R.id.grid_controlls);
                LinearLayout lyout_back = (LinearLayout) dialog.findViewById(R.id.lyout_back);
                // An image background has no single color to reuse, so the dialog falls back to
                // the default color.
                if (start.getString("back_color", "#28323b").contains("#")) {
                    lyout_back.setBackgroundColor(Color.parseColor(start.getString("back_color", "#28323b")));
                } else {
                    lyout_back.setBackgroundColor(Color.parseColor("#28323b"));
                }
                GridViewAdapter_dialog adapter = new GridViewAdapter_dialog(getActivity(), name, icon);
                grid1.setAdapter(adapter);
                grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        ContentValues cv = new ContentValues();
                        cv.put("name", name.get(position));
                        cv.put("icon_name", icon.get(position));
                        DataBase db = new DataBase(getActivity());
                        db.open();
                        // Replaces name and icon of the slot row; choosing None stores the None
                        // label with ic_add, and since None is not in labels_full it never hides
                        // any catalogue entry.
                        db.update("tblcontrolls", cv, "position = '" + pos + "'");
                        db.close();
                        // The receiver rereads the table, so the grid and controlls_name reflect
                        // the change before the next picker opens.
                        getActivity().sendBroadcast(new Intent("Refresh_controll"));
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });

        btn_reset.setOnClickListener(this);
        return controll;
    }

    private void LoadAdd() {
        MobileAds.initialize(getActivity(), getString(R.string.APP_ID));
        final NativeExpressAdView adView = (NativeExpressAdView) controll.findViewById(R.id.adView_native1);
        NativeExpressAdView adView2 = (NativeExpressAdView) controll.findViewById(R.id.adView_native2);
        NativeExpressAdView adView3 = (NativeExpressAdView) controll.findViewById(R.id.adView_native3);
        NativeExpressAdView adView4 = (NativeExpressAdView) controll.findViewById(R.id.adView_native4);
        NativeExpressAdView adView5 = (NativeExpressAdView) controll.findViewById(R.id.adView_native5);
        // One request marks the device from TEST_DEVICE_ID as a test device and is shared by all
        // five ad views.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest);
        adView2.loadAd(adRequest);
        adView3.loadAd(adRequest);
        adView4.loadAd(adRequest);
        adView5.loadAd(adRequest);

        // Only the first view's listener reveals the horizontal scroll that holds all five ads;
        // the others load without changing visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                HorizontalScrollView scroll = (HorizontalScrollView) controll.findViewById(R.id.scroll_native);
                scroll.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }
        });
    }

    /**
     * Binds each row of controlls_list to a cell with its drawable and name; it reads the fragment
     * field at call time, so it shows whichever list was last assigned.
     */
    public class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        Context activity;

        public GridViewAdapter(Context activity) {
            this.activity = activity;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return controlls_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled cell when given one, but looks its child views up again on each
            // call.
            if (view == null) {
                view = inflater.inflate(R.layout.arrangecontrolllist, null);

            }
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.img_first1);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            // Resolves the stored icon name as a drawable in this app's package; a name with no
            // matching drawable yields 0.
            int resID = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + controlls_list.get(position).getIcon_name(), null, null);
            holder.img.setImageResource(resID);
            holder.txt_name.setText("" + controlls_list.get(position).getName());
            return view;
        }

        public class ViewHolder {
            ImageView img;
            TextView txt_name;

        }
    }

    /**
     * Picker adapter over the parallel name and icon lists passed in, which are the fragment's
     * shared fields, so it shows whatever they hold when the dialog grid draws.
     */
    public class GridViewAdapter_dialog extends BaseAdapter {

        private LayoutInflater inflater = null;
        Context activity;
        ArrayList<String> name, icon;

        public GridViewAdapter_dialog(Context activity, ArrayList<String> name, ArrayList<String> icon) {
            this.activity = activity;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.name = name;
            this.icon = icon;

        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.controllselectitem, null);

            }
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.img_controll);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            int resID = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + icon.get(position), null, null);
            holder.img.setImageResource(resID);
            holder.txt_name.setText("" + name.get(position));
            return view;
        }

        public class ViewHolder {
            ImageView img;
            TextView txt_name;

        }
    }

    /**
     * Reads every tblcontrolls row into a new list in cursor order and, as a side effect, appends
     * each name to controlls_name; a null or empty cursor yields an empty list.
     */
    private ArrayList<systemcontrollhelper> getdata() {
        ArrayList<systemcontrollhelper> controll_list = new ArrayList();
        DataBase db = new DataBase(getActivity());
        db.open();
        Cursor cr = db.fetchAll("tblcontrolls");
        if (cr != null && cr.getCount() > 0) {
            while (cr.moveToNext()) {
                controll_list.add(new systemcontrollhelper(cr.getString(cr.getColumnIndex("position"))
                        , cr.getString(cr.getColumnIndex("name")), cr.getString(cr.getColumnIndex("icon_name"))));
                controlls_name.add(cr.getString(cr.getColumnIndex("name")));
            }
        }
        // Closed whether or not it had rows, before the database itself is closed.
        if (cr != null) {
            cr.close();
        }
        db.close();
        return controll_list;
    }

    // Copies the bitmap into a new one clipped to rounded corners of the given radius in dp.
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int space, Context mContext) {

        // ARGB_8888 keeps an alpha channel, needed for the transparent corners.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = Color.WHITE;
        Rect rect = null;
        int paddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, mContext.getResources()
                .getDisplayMetrics());
        // Radius converts from dp to pixels: the caller's 10 dp becomes 20 px on a screen of
        // density 2.0.
        int roundPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, mContext.getResources()
                .getDisplayMetrics());

        final Paint paint = new Paint();
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // Clears the canvas to fully transparent before drawing the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the white rounded rect already painted, so the
        // corners outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                insert();
                // Both lists are cleared before getdata, which appends to controlls_name; without
                // this, names would pile up across reloads.
                controlls_list.clear();
                controlls_name.clear();
                controlls_list = getdata();
                GridViewAdapter adapter = new GridViewAdapter(getActivity());
                grid.setAdapter(adapter);
                break;


        }
    }

    private void delete(String package_name) {
        DataBase db = new DataBase(getActivity());
        db.open();
        Boolean r = db.delete("tblfinger", "package_name = '" + package_name + "'", null);
        db.close();

    }

    /**
     * Wipes tblcontrolls, then writes the default slots from lables and icon_name; for example i=0
     * stores Wifi with ic_wifi_on at position 1.
     */
    private void insert() {
        DataBase db = new DataBase(getActivity());
        db.open();
        db.deleteall("tblcontrolls");
        for (int i = 0; i < icon_name.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", lables[i]);
            cv.put("icon_name", icon_name[i]);
            cv.put("position", i + 1);
            db.insert("tblcontrolls", cv);
        }
        db.close();

    }

    /**
     * Public form of the reset button's work; grid must already be set by onCreateView, so call
     * only after the view exists.
     */
    public void Reset() {
        insert();
        controlls_list.clear();
        controlls_name.clear();
        controlls_list = getdata();
        GridViewAdapter adapter = new GridViewAdapter(getActivity());
        grid.setAdapter(adapter);
    }

    /**
     * Picker entries rebuilt on each slot tap; the same list objects are shared by the dialog
     * adapter and its click listener, which index them by item position.
     */
    final ArrayList<String> name = new ArrayList();
    final ArrayList<String> icon = new ArrayList();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers it again for a new view.
        getActivity().unregisterReceiver(Refresh_controll);
    }

    /**
     * Reloads the table and rebinds the grid on each Refresh_controll broadcast, which the picker
     * sends after a slot changes.
     */
    private final BroadcastReceiver Refresh_controll = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            controlls_list.clear();
            controlls_name.clear();
            controlls_list = getdata();
            GridViewAdapter adapter = new GridViewAdapter(getActivity());
            grid.setAdapter(adapter);

        }
    };


}
