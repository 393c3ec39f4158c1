/*
 * Holds three strings for one entry, a position, a name and an icon name, set by the constructor
 * and read through getters.
 */
package com.calnovex.assistivetouchforphone8os11;

public class systemcontrollhelper
{

    String pos;
    String name;
    String icon_name;

    public systemcontrollhelper(String pos, String name, String img)
    {

        this.pos = pos;
        this.name = name;
        this.icon_name = img;

    }

    public String getPos()
    {
        return pos;
    }

    public String getName()
    {
        return name;
    }

    public String getIcon_name()
    {
        return icon_name;
    }
}
