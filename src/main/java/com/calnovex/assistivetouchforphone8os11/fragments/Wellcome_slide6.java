/*
 * Provides the intro page that holds the user until the app may draw over other apps.
 * canMoveFurther asks Settings.canDrawOverlays each time the user tries to move on. The page's
 * button opens the system overlay-permission screen for this package if the permission is still
 * missing. After the user comes back, the next attempt to advance re-checks the permission.
 */
package com.calnovex.assistivetouchforphone8os11.fragments;

import agency.tango.materialintroscreen.SlideFragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calnovex.assistivetouchforphone8os11.R;

public class Wellcome_slide6 extends SlideFragment {

    @Override
    public int backgroundColor() {
        return R.color.white;
    }

    @Override
    public int buttonsColor() {
        return R.color.tut_btn;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean canMoveFurther() {
        // The result is read fresh on every call, so granting the permission in Settings and
        // returning is enough to unblock the page.
        if (Settings.canDrawOverlays(getActivity())){

            return  true;
            
        }else{
            return  false;

        }
    }



    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant Overlay permission to move further";
    }



    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_wellcome_slide6, container, false);
        Button btn_grant=(Button)view.findViewById(R.id.btn_grant);
        btn_grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the overlay settings action and canDrawOverlays exist only from API 23, so
                // on older devices a tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        // The "package:" URI opens this app's own entry in the overlay settings
                        // rather than the full list of apps.
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())));
                    }
                }
            }
        });
        return view;
    }


}
