package com.calnovex.assistivetouchforphone8os11;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin receiver that lets the Lock control lock the screen.
 */
public class Deviceadmin extends DeviceAdminReceiver {
}
