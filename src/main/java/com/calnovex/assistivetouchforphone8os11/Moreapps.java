/*
 * Shows a list of promoted apps. When a network is active, it empties the icon folder on external
 * storage and the "tblapps" table, then fetches the app list as JSON from the server stored in the
 * "moreapps" preferences. It fills the list with one entry per app plus an "ad" placeholder at
 * every fourth slot, and downloads each icon into the folder, recording name, package and file
 * path in "tblapps". Offline, it fills the list instead from rows saved by an earlier online run.
 * Both paths collect entries in bannerdetail and hand them to Customlistadapter, with mode 0
 * online and 1 offline.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnovex.assistivetouchforphone8os11.database.DataBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Moreapps extends AppCompatActivity {

    ListView lst_apps;

    JSONParser jsnp = new JSONParser();
    ImageView img_cancel, img_ok;
    JSONObject jsn;
    String appname;
    String formattedDate, formattedDate1, formattedTime, formattedTime1;
    int bytesDownloaded;
    private File root;
    private File file;
    JSONArray banners = null;
    ArrayList<appshelper> bannerdetail = new ArrayList<appshelper>();

    // The banner server: setting "moreapps"/server, by default this address.
    private String server = "http://203.0.113.10/application_banner/";
    private String link, image_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);
        appname = getResources().getString(R.string.app_name);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Try Our New Apps(Ads)");
            setSupportActionBar(toolbar);
        }
        // On API levels above Gingerbread, this lifts the main-thread disk and network checks for
        // the current thread.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        main();
    }

    private void main() {
        // A saved "server" value replaces the default. The two URLs are plain concatenations, so
        // the stored value needs a trailing "/" for "get_apps.php" and "images/" to join as paths.
        server = getSharedPreferences("moreapps", MODE_PRIVATE).getString("server", server);
        link = server + "get_apps.php";
        image_link = server + "images/";
        lst_apps = (ListView) findViewById(R.id.lst_apps);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_ok = (ImageView) findViewById(R.id.img_ok);
        if (isNetworkAvailable()) {
            try {
                root = new File(Environment
                        .getExternalStorageDirectory(), ".applicaion_icon/");
                // An existing folder has its entries deleted one level deep. mkdirs then ensures
                // the folder exists in either branch.
                if (root.exists()) {
                    File mFile = root;
                    String[] mChildren = mFile.list();
                    for (int i = 0; mChildren != null && i < mChildren.length; i++) {
                        new File(mFile, mChildren[i]).delete();
                    }
                    root.mkdirs();
                } else {
                    root.mkdirs();
                }
                DataBase db = new DataBase(getApplicationContext());
                db.open();
                // The table is cleared before the fetch, so afterwards it holds only icons saved
                // by this run.
                db.deleteall("tblapps");
                db.close();
                new backpro_view().execute();
            } catch (Exception e) {
                // If preparing the folder or table throws, the fetch never starts and the list
                // stays unset.
                Log.e("Exception", "" + e);
            }
        } else {
            new backpro_local().execute();

        }
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button opens StartActivity before closing, while the ok button only
                // closes.
                Intent i = new Intent(Moreapps.this,
                        StartActivity.class);
                startActivity(i);
                finish();

            }
        });
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports connected. Otherwise the offline
        // branch runs.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Downloads one icon into a new file in root, then records it in "tblapps". Any exception is
     * logged and no row is inserted for that icon.
     */
    private void downloadImagesToSdCard(final String downloadUrl, final String appname, final String apppackage) {
        try {
            URL url = new URL(downloadUrl);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            SimpleDateFormat df1 = new SimpleDateFormat("d");
            SimpleDateFormat df2 = new SimpleDateFormat("h");
            SimpleDateFormat df3 = new SimpleDateFormat("m");
            formattedDate = df.format(c.getTime());
            formattedTime = df2.format(c.getTime());
            formattedDate1 = df1.format(c.getTime());
            formattedTime1 = df3.format(c.getTime());

            Random rnd = new Random();
            // a unique file in the folder, so icons downloaded in the same minute keep apart
            String fname = "IMG_" + rnd.nextInt(100) + formattedDate + formattedDate1 + formattedTime + formattedTime1;
            // createTempFile adds its own random digits after the prefix and the ".jpg" suffix. It
            // needs a prefix of at least three characters, which "IMG_" already gives.
            file = File.createTempFile(fname, ".jpg", root);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            InputStream inputStream = null;
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                // download the file
                inputStream = urlConnection.getInputStream();
            }

            // create a buffer...
            FileOutputStream fileOutput = new FileOutputStream(file);
            // Each read copies at most 1 MB into this buffer before it is written out.
            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;
            try {
                while ((bufferLength = inputStream.read(buffer)) != -1) {

                    fileOutput.write(buffer, 0, bufferLength);
                    // bytesDownloaded is a field summed across all icon downloads of this activity
                    // instance and is never reset.
                    bytesDownloaded = bytesDownloaded + bufferLength;
                }
            } finally {
                //close the output stream and the connection when done, also on an error
                fileOutput.close();
                urlConnection.disconnect();
            }
            // These column names are the ones backpro_local reads back, along with "id".
            ContentValues values = new ContentValues();
            values.put("name", appname);
            values.put("package_name", apppackage);
            values.put("image_path", file.getAbsolutePath());
            DataBase db = new DataBase(getApplicationContext());
            db.open();
            db.insert("tblapps", values);
            db.close();
        } catch (final IOException e) {
            Log.i("", "" + e);
        } catch (final Exception e) {
            Log.i("", "" + e);
        }
    }

    /**
     * Reads every saved row in the background. Each row becomes an entry whose image is a local
     * file path, whereas the online path uses an image URL. An empty or missing table leaves the
     * list empty.
     */
    public class backpro_local extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            DataBase db = new DataBase(getApplicationContext());
            db.open();
            Cursor mCursor = db.fetchAll("tblapps");
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    while (mCursor.moveToNext()) {
                        appshelper app = new appshelper(mCursor
                                .getString(mCursor
                                        .getColumnIndex("id")), mCursor
                                .getString(mCursor.getColumnIndex("name")), mCursor
                                .getString(mCursor
                                        .getColumnIndex("package_name")), mCursor
                                .getString(mCursor
                                        .getColumnIndex("image_path")));
                        bannerdetail.add(app);
                    }
                }
                mCursor.close();
            }
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Mode 1 marks entries built from saved rows.
            Customlistadapter listapps = new Customlistadapter(
                    Moreapps.this, bannerdetail, 1);
            lst_apps.setAdapter(listapps);
            super.onPostExecute(result);

        }
    }




    public class backpro_view extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // The list is requested with a fixed "phone" parameter over GET.
            params1.add(new BasicNameValuePair("phone", "123"));
            jsn = jsnp.makeHttpRequest(link, "GET",
                    params1);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // k counts list slots from 1, so slots 4, 8, 12 and so on become ad placeholders.
            int k = 1;
            try {
                // A "success" value of 1 or more is required. A null response or missing key
                // throws and is caught below, and the list still shows whatever was added.
                int success = jsn.getInt("success");
                Log.i("succss--------", "" + success);
                if (success >= 1) {
                    Log.i("succss--------", jsn.getString("success"));
                    banners = jsn.getJSONArray("banner");
                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject s = banners.getJSONObject(i);
                        Log.i("id", s.getString("package").toString());
                        // every fourth list entry is an ad placeholder
                        if ((k) % 4 == 0) {
                            appshelper app = new appshelper("ad",
                                    "ad", "ad", "ad");
                            bannerdetail.add(app);
                            // Stepping i back makes the next pass reuse the same JSON entry, so no
                            // app is skipped. Entries A,B,C,D,E become A,B,C,ad,D,E.
                            i--;
                            k++;
                        } else {
                            k++;
                            appshelper app = new appshelper(
                                    s.getString("id"), s.getString("name"),
                                    s.getString("package"), image_link + s.getString("image"));
                            bannerdetail.add(app);
                            // the download runs off the main thread, one after another
                            final String image = image_link + s.getString("image"), name = s.getString("name"), pack = s.getString("package");
                            new AsyncTask<Void, Integer, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    downloadImagesToSdCard(image, name, pack);
                                    return null;
                                }
                            }.execute();
                        }
                    }
                } else {
                    Log.i("", "getting error");
                }
            } catch (Exception ex) {
                Log.e("Exception", "" + ex);
            }
            // The adapter is set even when parsing failed, using mode 0 for online entries.
            Customlistadapter listapps = new Customlistadapter(
                    Moreapps.this, bannerdetail, 0);
            lst_apps.setAdapter(listapps);
            super.onPostExecute(result);
        }

    }

}
