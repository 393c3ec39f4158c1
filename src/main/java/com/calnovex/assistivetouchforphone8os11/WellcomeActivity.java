/*
 * Intro slider that always adds four slides. On Android 6.0 (API 23) and later it adds a fifth
 * only when storage read, storage write or camera permission is missing, and a sixth only when
 * drawing over other apps is not allowed. When the slider finishes, it commits showcase=1 to the
 * "start" preferences, starts StartActivity and finishes itself. All slides are added in onCreate,
 * so their set and order are fixed when the screen is created.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide1;
import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide2;
import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide3;
import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide4;
import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide5;
import com.calnovex.assistivetouchforphone8os11.fragments.Wellcome_slide6;

public class WellcomeActivity extends MaterialIntroActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addSlide(new Wellcome_slide1());
        addSlide(new Wellcome_slide2());
        addSlide(new Wellcome_slide3());
        addSlide(new Wellcome_slide4());

        // Before API 23 permissions are granted at install time, so the checks and the fifth slide
        // are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int re = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

            int we = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int cm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

            // Any single missing permission is enough to add the slide.
            if ((re != PackageManager.PERMISSION_GRANTED) || (we != PackageManager.PERMISSION_GRANTED) || cm != PackageManager.PERMISSION_GRANTED)
            {
                addSlide(new Wellcome_slide5());

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            // Settings.canDrawOverlays exists only from API 23, hence the version guard.
            if (!Settings.canDrawOverlays(getApplicationContext()))
            {

                addSlide(new Wellcome_slide6());
            }
        }

    }

    @Override
    public void onFinish()
    {
        SharedPreferences pref = getSharedPreferences("start", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("showcase", 1);
        // commit writes synchronously, so the value is on disk before StartActivity launches.
        edit.commit();

        Intent main = new Intent(WellcomeActivity.this, StartActivity.class);
        startActivity(main);
        // Finishing removes the intro from the back stack, so back from StartActivity does not
        // return here.
        finish();

    }

    private void SavePreferences(String key, String value)
    {
        // Strings go to a separate "pref" file, not the "start" file that onFinish writes.
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
