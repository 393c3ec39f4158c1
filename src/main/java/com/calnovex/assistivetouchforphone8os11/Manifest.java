/*
 * Holds permission names as string constants: one app-scoped C2D_MESSAGE name and the platform's
 * INTERACT_ACROSS_USERS name.
 */
package com.calnovex.assistivetouchforphone8os11;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.calnovex.assistivetouchforphone8os11.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS = "android.permission.INTERACT_ACROSS_USERS";
    }
}
