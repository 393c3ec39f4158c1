/*
 * Provides the second page of the intro slider, with the same white background, tut_btn button
 * colour and unconditional go-ahead as the first page. Its content comes only from inflating
 * fragment_wellcome_slide2; the page has no buttons or checks of its own.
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

public class Wellcome_slide2 extends SlideFragment {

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
        // This check never blocks the page, so the user can swipe or tap forward without doing
        // anything first.
        return true;
    }



    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant Overlay permission to move further";
    }



    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout is returned unattached, leaving it to the host to place the view in
        // the container.
        View view=inflater.inflate(R.layout.fragment_wellcome_slide2, container, false);

         return view;
    }


}
