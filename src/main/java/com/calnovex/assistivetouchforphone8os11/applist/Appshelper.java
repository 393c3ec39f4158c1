package com.calnovex.assistivetouchforphone8os11.applist;

import android.content.pm.ApplicationInfo;

/**
 * Holds one installed app's ApplicationInfo.
 */
public class Appshelper {

    private ApplicationInfo data;

    public void setData(ApplicationInfo data) {
        this.data = data;
    }
}
