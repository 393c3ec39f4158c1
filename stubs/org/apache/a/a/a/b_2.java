/*
 * Stand-in for commons-io's LastModifiedFileComparator: orders files oldest first.
 */
package org.apache.a.a.a;

import java.io.File;
import java.util.Comparator;

public class b_2 {

    /** By last-modified time, ascending. */
    public static final Comparator<File> b = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
    };
}
