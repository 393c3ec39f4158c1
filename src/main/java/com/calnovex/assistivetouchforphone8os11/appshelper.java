package com.calnovex.assistivetouchforphone8os11;

/**
 * The type appshelper.java is a entity which contains the basic information of an application
 *
 */
public class appshelper
{

    String id;
    String name;
    String packagename;
    String image;

    public appshelper(String id, String name, String pkg, String img)
    {

        this.id = id;
        this.name = name;
        this.packagename = pkg;
        this.image = img;

    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getPackagename() { return packagename; }

    public String getImage()
    {
        return image;
    }
}
