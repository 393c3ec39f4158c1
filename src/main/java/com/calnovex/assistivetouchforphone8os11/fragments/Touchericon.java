/*
 * Shows a grid of floating-button icons: built-in drawables named in icons, then the user's own
 * images from a hidden folder on external storage, oldest first. Choosing an entry stores it as
 * "temp_path" in the "toucherimage" preferences, broadcasts "change_chat_toucher" with the path,
 * and highlights it. The first entry opens the gallery instead. onActivityResult copies the picked
 * image into the folder, appends it and selects it. A long press on a saved image deletes it and
 * selects the entry before it. The longclick flag links the two click listeners.
 */
package com.calnovex.assistivetouchforphone8os11.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.Roundimage;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

public class Touchericon extends Fragment {

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int PICK_FROM_FILE = 3;
    /**
     * Drawable resource names shown first in the grid. "ic_avtar" is not chosen as an icon:
     * clicking it opens the image picker.
     */
    String[] icons = {"ic_avtar","ic_grad1", "ic_grad2",
            "ic_grad3", "ic_grad4", "ic_grad5", "ic_grad6",
            "ic_grad7", "ic_grad8", "ic_grad9", "ic_grad10",
            "ic_grad11", "ic_grad12", "ic_grad13",
            "ic_grad14","ic_grad15","ic_grad16","ic_grad17","ic_grad18",
            "ic_grad19","ic_grad20","ic_grad21","ic_grad22","ic_grad23","ic_grad24","ic_grad25","ic_grad26","emoji1",
             "emoji2",
            "emoji3", "emoji4", "emoji5", "emoji6",
            "emoji7", "emoji8", "emoji9", "emoji10",
            "emoji11", "emoji12", "emoji13",
            "emoji14","emoji15","emoji16","emoji17",
            "emoji18","emoji19","emoji20","emoji21",
            "emoji22","emoji23","emoji24","emoji25","emoji26","emoji27","emoji28","emoji29","emoji30",
            "emoji31","emoji32",
            "emoji33","emoji34",
            "flag1","flag2","flag3",
            "flag4","flag5","flag6",
            "flag7","flag8","flag9",
            "flag10","flag11","flag12",
            "flag13",};
    GridView grid;
    GridViewAdapter adapter;
    ArrayList<String> arr;
    String appname;
    /**
     * Set by a successful long-press delete so that the ordinary click the grid delivers
     * afterwards is ignored once.
     */
    Boolean longclick = false;
    Uri uri;
    File file;
    File[] listFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_touchericon, container, false);
        appname = getResources().getString(R.string.app_name);
        grid = (GridView) view.findViewById(R.id.grid_icon);
        // A mutable copy, so user images can be added and removed without touching icons.
        arr = new ArrayList<>(Arrays.asList(icons));
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, only the built-in icons are listed.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {

            file = new File(Environment.getExternalStorageDirectory(),
                    "." + appname + "_assistiveicon/");
            // Creates the hidden "_assistiveicon" folder if it is missing, so the directory check
            // below can pass on the first run.
            file.mkdirs();

            if (file.isDirectory()) {

                try {

                    // Sorts by last-modified time, oldest first, so new images end up after older
                    // ones. If the listing fails, the exception is dropped and only the built-ins
                    // remain.
                    listFile = file.listFiles();
                    Arrays.sort(listFile,
                            LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                    for (int i = 0; i < listFile.length; i++) {
                        arr.add(listFile[i].getAbsolutePath());
                    }

                } catch (Exception e) {
                }
            }
        }

        // The adapter reads arr directly, so later changes to arr show up after
        // notifyDataSetChanged.
        adapter = new GridViewAdapter(getActivity(), 0);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swallows the click that follows a long-press delete and clears the flag for the
                // next one.
                if (!longclick) {
                    // Compared ignoring case against the sentinel entry. Any other entry, drawable
                    // name or file path, is selected below.
                    if (arr.get(position).equalsIgnoreCase("ic_avtar")){
                        Intent i = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        i.putExtra("return-data", false);
                        startActivityForResult(Intent.createChooser(i,
                                "Complete action using"), PICK_FROM_FILE);
                    }else {
                        // Multi-process mode is used, presumably so another process can read the
                        // choice.
                        SharedPreferences toucherimage=getActivity().getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor=toucherimage.edit();
                        editor.putString("temp_path",arr.get(position));
                        editor.commit();
                        // Listeners get the same value as temp_path: either a drawable name or an
                        // absolute file path.
                        getActivity().sendBroadcast(new Intent("change_chat_toucher").putExtra("path", arr.get(position)));
                        SharedPreferences.Editor editor1 = getActivity().getSharedPreferences("start", Context.MODE_PRIVATE).edit();
                        // Marks the "start" preferences with a refresh flag of 1 after each
                        // selection.
                        editor1.putInt("refresh",1);
                        editor1.commit();
                        // Redraws the grid so the highlight moves to the new selection.
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    longclick = false;
                }
            }

        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Only entries containing "jpg", i.e. copied user images, can be deleted. Built-in
                // names are ignored.
                if (arr.get(position).contains("jpg")) {
                    File file1=new File(arr.get(position));
                    if(file1.delete()){
                        // Set only if the file was really deleted. If the delete fails, the
                        // following click still selects the image.
                        longclick = true;
                        arr.remove(position);
                        SharedPreferences toucherimage=getActivity().getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor=toucherimage.edit();
                        // After the removal, position - 1 is the entry just before the deleted
                        // one, e.g. deleting index 80 selects index 79.
                        editor.putString("temp_path",arr.get(position-1));
                        editor.commit();
                        getActivity().sendBroadcast(new Intent("change_chat_toucher").putExtra("path", arr.get(position-1)));
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(),"Fail to remove",Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning false lets the grid also deliver a normal click, which the longclick
                // flag then consumes.
                return false;
            }
        });
        return view;
    }

    /**
     * True if any running service's class name equals serviceClass's name. It scans up to
     * Integer.MAX_VALUE entries, so effectively all of them.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "IMG_" plus a random number from 0 to 99, the year, day of month, 12-hour hour and
     * minute, then ".jpg". For example, 7, day 12, hour 4, minute 30 gives "IMG_7", the year, then
     * "12430.jpg".
     */
    private String getfilename() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("d");
        SimpleDateFormat simpleDateFormat_tym_hr = new SimpleDateFormat(
                "h");
        SimpleDateFormat simpleDateFormat_tym_min = new SimpleDateFormat(
                "m");
        String formattedDate = simpleDateFormat.format(calendar.getTime());
        String formattedTime = simpleDateFormat_tym_hr.format(calendar
                .getTime());
        String formattedDate1 = sdf.format(calendar.getTime());
        String formattedTime1 = simpleDateFormat_tym_min.format(calendar.getTime());
        final int n = new Random().nextInt(100);
        String filename = "IMG_" + n + formattedDate + formattedDate1 + formattedTime + formattedTime1 + ".jpg";
        return filename;
    }

    /**
     * Draws one cell per entry in arr and overlays the cell whose entry matches the saved
     * temp_path.
     */
    public class GridViewAdapter extends BaseAdapter {

        Context activity;
        private LayoutInflater inflater = null;
        int ch;

        public GridViewAdapter(Context context, int ch) {
            activity = context;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.ch = ch;
            // A stored literal "null" string is replaced with "ic_grad15", the same default used
            // when nothing is stored.
            SharedPreferences toucherimage=getActivity().getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            if(toucherimage.getString("temp_path","ic_grad15").equalsIgnoreCase("null")){
                SharedPreferences.Editor editor=toucherimage.edit();
                editor.putString("temp_path","ic_grad15");
                editor.commit();
            }
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index instead of the entry. Callers index arr themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled cell is reused, but its child views are looked up again on every call.
            if (convertView == null)
                vi = inflater.inflate(R.layout.icon_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) vi.findViewById(R.id.img_first1);
            holder.lyout_over = (RelativeLayout) vi.findViewById(R.id.lyout_overlay);
            // Entries with ".jpg" are decoded from disk. If decoding fails, b is null and the
            // catch leaves the cell empty.
            if (arr.get(position).contains(".jpg")){
                try {
                    Bitmap b=BitmapFactory.decodeFile(arr.get(position));
                    // Images over 600 px on either side are stretched to exactly 600 by 600, e.g.
                    // 1200 by 800 becomes 600 by 600, without keeping the aspect ratio.
                    if(b.getWidth()>600 || b.getHeight()>600){
                        b=Bitmap.createScaledBitmap(b,600,600,false);
                    }
                    Roundimage draw=new Roundimage(b);
                    holder.img.setImageDrawable(draw);
                }catch (Exception e){
                    holder.img.setImageDrawable(null);
                }
            }
            else {
                // Looks up a drawable by the entry's name in this package.
                int resId = getResources()
                        .getIdentifier(getActivity().getPackageName()+":drawable/" + arr.get(position), null, null);
                holder.img.setImageResource(resId);
            }
            SharedPreferences toucherimage=getActivity().getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
            Log.i("toucherimage",toucherimage.getString("temp_path",("ic_grad15")));
            // The comparison ignores case and uses the same "ic_grad15" default as the
            // constructor, so that icon is highlighted when nothing has been chosen.
            if(arr.get(position).equalsIgnoreCase(toucherimage.getString("temp_path","ic_grad15"))){
                holder.lyout_over.setVisibility(View.VISIBLE);
            }else {
                holder.lyout_over.setVisibility(View.GONE);
            }
            return vi;
        }

        /**
         * Holds the cell's views for one getView call. It is not attached to the view, so it is
         * rebuilt every time.
         */
        public class ViewHolder {

            ImageView img;RelativeLayout lyout_over;
            TextView txt_name;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case PICK_FROM_FILE:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        try {

                            // Resolves the picked content URI to a file path through its DATA
                            // column. A null cursor or column throws and ends in the toast below.
                            uri = data.getData();
                            String[] projection = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(projection[0]);
                            String picturePath = cursor.getString(column_index);
                            cursor.close();


                            file = new File(Environment.getExternalStorageDirectory(),
                                    "." + appname + "_assistiveicon/");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // The copy gets a fresh generated name in the same hidden folder
                            // onCreateView lists, so it also appears there after a restart.
                            File destination = new File(file + File.separator + getfilename());
                            // Both streams are closed also when the copy fails; a failed copy is
                            // removed and ends in the "Image not found..." toast below.
                            try (InputStream in = new FileInputStream(picturePath);
                                 OutputStream out = new FileOutputStream(destination)) {

                                // Copy the bits from instream to outstream
                                byte[] buf = new byte[1024];
                                int len;
                                // Copies 1 KB at a time until read returns -1. A zero-byte read
                                // would also stop the loop.
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                                in.close();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                destination.delete();
                                throw e;
                            }
                            SharedPreferences toucherimage=getActivity().getSharedPreferences("toucherimage", Context.MODE_MULTI_PROCESS);
                            SharedPreferences.Editor editor=toucherimage.edit();
                            // Sets an "image" flag next to the path so readers can tell a custom
                            // image was chosen.
                            editor.putInt("image",1);
                            editor.putString("temp_path",destination.getAbsolutePath());
                            editor.commit();
                            getActivity().sendBroadcast(new Intent("change_chat_toucher").putExtra("path", destination.getAbsolutePath()));
                            // Appended last, which matches the oldest-first order the list is
                            // loaded in.
                            arr.add(destination.getAbsolutePath());
                            adapter.notifyDataSetChanged();
                            Log.i("uri",uri+"");
                        }catch (Exception e){
                            Toast.makeText(getActivity(),"Image not found...",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Passed on for every request code, including ones this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
