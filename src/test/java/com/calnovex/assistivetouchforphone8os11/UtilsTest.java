package com.calnovex.assistivetouchforphone8os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static final long KB = 1024, MB = KB * KB, GB = MB * KB, TB = GB * KB;

    @Test
    public void sizesReadAcrossUnitBoundaries() {
        long[] sizes = {-5, 0, 1, 99, 1023, KB, 1536, MB - 1, MB, 150 * MB, GB, 3 * TB};
        String[] full = {"0 B", "0 B", "1.0 B", "99.0 B", "1023 B", "1.0 KB", "1.5 KB", "1024 KB", "1.0 MB", "150 MB", "1.0 GB", "3.0 TB"};
        String[] digits = {"0.00", "0.00", "1.0", "99.0", "1023", "1.0", "1.5", "1024", "1.0", "150", "1.0", "3.0"};
        String[] types = {"B", "B", "B", "B", "B", "KB", "KB", "KB", "MB", "MB", "GB", "TB"};
        String[] icon = {"0 B", "0 B", "1 B", "99 B", "1,023 B", "1 KB", "1.5 KB", "1,024 KB", "1 MB", "150 MB", "1 GB", "3 TB"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(full[i], Utils.readableFileSize(sizes[i]));
            assertEquals(digits[i], Utils.stripNonDigits(sizes[i]));
            assertEquals(types[i], Utils.readableTypeSize(sizes[i]));
            assertEquals(icon[i], Utils.readableFileSize(sizes[i], 0));
        }
    }

    @Test
    public void memoryStorageAndSystemPackagesFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("3.0 GB / 4.0 GB", Utils.PercentMemoryRAM(app));
        assertEquals(75, Utils.percentMemoryRAMNumber(app));

        // 16 GB of 4 KB blocks: past what an int holds.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (16 * GB / 4096), 0, 0);
        assertEquals(16 * GB, Utils.getEnvironmentSize());

        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(Utils.isSystemPackage(info));
        info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        assertTrue(Utils.isSystemPackage(info));
    }
}
