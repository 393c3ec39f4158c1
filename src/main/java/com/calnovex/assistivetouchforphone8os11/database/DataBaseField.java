/*
 * Column names used both by DataBase's CREATE TABLE statements and by code that reads cursors, for
 * example FingerprintHandler's package_name lookup.
 */
package com.calnovex.assistivetouchforphone8os11.database;

public class DataBaseField {
    public static final String id = "id";
    public static final String position = "position";
    public static final String package_name= "package_name";
    public static final String name = "name";
    public static final String image_path = "image_path";
    public static final String icon_name = "icon_name";


}
