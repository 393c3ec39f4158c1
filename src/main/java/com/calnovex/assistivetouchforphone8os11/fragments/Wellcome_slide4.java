/*
 * Provides the fourth page of the intro slider. Unlike the first three pages, its background comes
 * from bg_screen4 rather than white. The buttons still use tut_btn, and the user may move on
 * freely.
 */
package com.calnovex.assistivetouchforphone8os11.fragments;

import agency.tango.materialintroscreen.SlideFragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovex.assistivetouchforphone8os11.R;

public class Wellcome_slide4 extends SlideFragment {

    @Override
    public int backgroundColor() {
        // This is the only one of the first four pages that does not use R.color.white for its
        // background.
        return R.color.bg_screen4;
    }

    @Override
    public int buttonsColor() {
        return R.color.tut_btn;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean canMoveFurther() {
        return true;
    }



    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant Overlay permission to move further";
    }



    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the layout is inflated; the page attaches no listeners.
        View view=inflater.inflate(R.layout.fragment_wellcome_slide4, container, false);

        return view;
    }


}
