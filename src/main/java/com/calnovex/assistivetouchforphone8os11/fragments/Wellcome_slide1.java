/*
 * Provides one page of the intro slider. The slider library asks the page for its colours, for
 * whether the user may move on, and for the view to show. This page is white with tut_btn buttons,
 * shows fragment_wellcome_slide1, and lets the user continue at once.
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

public class Wellcome_slide1 extends SlideFragment {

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
        // Returning true means this check never stops the user from moving on, so the error text
        // below is not shown because of it.
        return true;
    }



    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant Overlay permission to move further";
    }



    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself; attaching it here as well would give the view two parents.
        View view=inflater.inflate(R.layout.fragment_wellcome_slide1, container, false);

        return view;
    }





}
