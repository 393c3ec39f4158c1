/*
 * Static helpers that turn byte counts into text with 1024-based units, report the total size of
 * the data partition and used against total RAM, and test whether a package carries the system
 * flag. readableFileSize, stripNonDigits and readableTypeSize share one rule: the unit index is
 * the largest power of 1024 not above the count. For positive counts, stripNonDigits and
 * readableTypeSize therefore give the two halves of the one-argument readableFileSize result. The
 * RAM helpers query ActivityManager afresh on every call.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class Utils {

    /**
     * Return readable file size
     */
    public static String readableFileSize(final long size) {
        // Zero and negative counts return early, since log10 is undefined there.
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[] {
                "B", "KB", "MB", "GB", "TB"
        };
        // The unit index is floor(log base 1024 of size), so 1536 gives 1 and formats as 1.5 KB.
        final int digitGroups =
                (int) (Math.log10(size) / Math.log10(1024));
        String sorun = null;

        final String test =
                new DecimalFormat("###0.0").format(
                        size / Math.pow(1024, digitGroups))
                        + " "
                        + units[digitGroups];

        // When three or more digits precede the point, the decimal is dropped: 512000 bytes
        // formats as 500.0 KB and is returned as 500 KB. The check looks for '.', so in a locale
        // that formats with another separator the decimal stays.
        if (test.lastIndexOf(".") >= 3) {

            try {
                sorun =
                        test.substring(0, test.lastIndexOf("."))
                                + " "
                                + units[digitGroups];
                return sorun;

            } catch (final Exception e) {

                return test;
            }
        } else {

            return test;
        }

    }

    /**
     * Uses the same unit choice with up to two decimals and digit grouping, so 1049 bytes gives
     * 1.02 KB.
     */
    public static String readableFileSize(final long size, final int icon) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[] {
                "B", "KB", "MB", "GB", "TB"
        };
        final int digitGroups =
                (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##")
                .format(size / Math.pow(1024, digitGroups))
                + " "
                + units[digitGroups];
    }

    /**
     * Total bytes, not free bytes, of the data directory's file system: block count times block
     * size.
     */
    public static long getEnvironmentSize() {
        final File environment = Environment.getDataDirectory();
        final StatFs statfs;

        if (environment == null) {
            statfs = new StatFs(environment.getPath());
        } else {
            statfs = new StatFs(environment.getPath());
        }

        final long blockSize = statfs.getBlockSize();
        final long blockCount = statfs.getBlockCount();

        return blockCount * blockSize;
    }

    /**
     * Return the numeric part of the readable size, without the unit
     */
    public static String stripNonDigits(final long a) {
        // Zero and negative counts give "0.00", unlike the "0 B" returned by readableFileSize.
        if (a <= 0) {
            return "0.00";
        }
        final String[] units = new String[] {
                "B", "KB", "MB", "GB", "TB"
        };
        final int digitGroups =
                (int) (Math.log10(a) / Math.log10(1024));
        String sorun = null;

        final String test =
                new DecimalFormat("###0.0").format(
                        a / Math.pow(1024, digitGroups));

        // Same three-digit rule as readableFileSize, so 500.0 becomes 500.
        if (test.lastIndexOf(".") >= 3) {

            try {
                sorun = test.substring(0, test.lastIndexOf("."));
                return sorun;

            } catch (final Exception e) {

                return test;
            }
        } else {

            return test;
        }

    }

    /**
     * Returns only the unit chosen for a count; zero and negative counts give "B".
     */
    public static String readableTypeSize(final long a) {

        if (a <= 0) {
            return "B";
        }

        final String[] units = new String[] {
                "B", "KB", "MB", "GB", "TB"
        };
        final int digitGroups =
                (int) (Math.log10(a) / Math.log10(1024));
        return units[digitGroups];
    }

    public static String PercentMemoryRAM(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        final long total = memInfo.totalMem;
        // Used memory is taken as total minus available.
        final long used = total - memInfo.availMem;
        return readableFileSize(used) + " / " + readableFileSize(total);

    }

    public static int percentMemoryRAMNumber(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        final long total = memInfo.totalMem;
        final long used = total - memInfo.availMem;
        // The percentage is truncated toward zero, so 3 GB used of 4 GB gives 75.
        return (int) (100.0f * used / total);
    }

    public static boolean isSystemPackage(final PackageInfo pkgInfo) {
        // True when the FLAG_SYSTEM bit is set in the package's application flags.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ?
                true : false;
    }

}
