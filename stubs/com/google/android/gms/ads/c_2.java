/* Stand-in for the ad library's AdRequest under its short name c_2: the test device ids of a request. */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class c_2 {

    /** The emulator's test device id. */
    public static final String a = "emulator";

    final Set<String> testDevices;

    c_2(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** The request builder. */
    public static class a_2 {

        final Set<String> devices = new HashSet<>();

        /** Adds a test device id. */
        public a_2 b(String deviceId) {
            devices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2(devices);
        }
    }
}
