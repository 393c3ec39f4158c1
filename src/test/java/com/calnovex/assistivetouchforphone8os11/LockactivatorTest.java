package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calnovex.assistivetouchforphone8os11.service.MyServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockactivatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

    @Test
    public void adminGrantedThenLockControlLocks() {
        Lockactivator activity = Robolectric.buildActivity(Lockactivator.class).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(admin.getClassName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
        // The user accepts: the host makes Deviceadmin an active admin.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        MyServiceTest.clickControl("Lock");
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void lockControlWithoutAdminAsksForIt() {
        MyServiceTest.clickControl("Lock");
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(Lockactivator.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
