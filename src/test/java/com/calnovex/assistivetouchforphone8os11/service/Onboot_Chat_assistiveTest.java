package com.calnovex.assistivetouchforphone8os11.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Onboot_Chat_assistiveTest {

    @Test
    public void bootStartsTheToucher() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("start", 0));
    }
}
