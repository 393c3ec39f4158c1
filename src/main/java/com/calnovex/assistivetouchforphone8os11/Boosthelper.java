/*
 * Holds one app entry's icon, label, checked flag, package name and size, with plain getters and
 * setters and no validation.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.graphics.drawable.Drawable;

public class Boosthelper {
    private Drawable Image;
    private String Name;
    private String packageName;
    private boolean isCheck;
    /**
     * The class gives size no unit; its meaning is set by whoever fills it.
     */
    private long size;

    /**
     * Arguments are stored exactly as given, in the order image, name, isCheck, packageName, size;
     * null values are kept as they are.
     */
    public Boosthelper(Drawable image, String name, boolean isCheck,String packageName,long size) {
        Image = image;
        Name = name;
        this.isCheck = isCheck;
        this.packageName=packageName;
        this.size = size;
    }

    public Drawable getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public void setImage(Drawable image) {
        Image = image;
    }
    public void setName(String name) {
        Name = name;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
