/*
 * Holds an id, a package name and an image string, all set in the constructor and read back
 * through getters; it has no other behavior.
 */
package com.calnovex.assistivetouchforphone8os11;

public class Banners_helper {
    String id,packagename,image;
    public Banners_helper(String id, String packagename, String image) {
        this.id =id;
        this.packagename =packagename;
        this.image =image;

    }

    public String getId() {
        return id;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getImage() {
        return image;
    }
}
