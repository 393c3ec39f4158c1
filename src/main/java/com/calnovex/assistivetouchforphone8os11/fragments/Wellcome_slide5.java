/*
 * Provides the intro page that holds the user until storage read, storage write and camera access
 * are all granted. Its grant button asks for all three in one system request made through the host
 * activity. Each time the user tries to move on, the slider calls canMoveFurther, which re-checks
 * the live permission state instead of keeping any result.
 */
package com.calnovex.assistivetouchforphone8os11.fragments;

import agency.tango.materialintroscreen.SlideFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calnovex.assistivetouchforphone8os11.R;

public class Wellcome_slide5 extends SlideFragment {

    @Override
    public int backgroundColor() {
        return R.color.white;
    }

    @Override
    public int buttonsColor() {
        return R.color.tut_btn;
    }

    @Override
    public boolean canMoveFurther() {
        // All three checks must pass. For example, if both storage permissions are granted but the
        // camera is denied, the method returns false and the slider shows "Allow permission to
        // move further".
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }

        return false;
    }



    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Allow permission to move further";
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_wellcome_slide5, container, false);
        Button btn_grant=(Button)view.findViewById(R.id.btn_grant);
        btn_grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes through the activity, so the grant result reaches the activity
                // and not this fragment. The fragment sees the outcome only when canMoveFurther
                // checks the permissions again.
                ActivityCompat.requestPermissions(Wellcome_slide5.this.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 7);

            }
        });
        return view;
    }


}
