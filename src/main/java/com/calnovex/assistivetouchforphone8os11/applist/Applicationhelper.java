package com.calnovex.assistivetouchforphone8os11.applist;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: its name, icon and package name.
 */
public class Applicationhelper {

    private String name;
    private Drawable icon;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
