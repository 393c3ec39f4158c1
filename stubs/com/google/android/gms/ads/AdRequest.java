/* Stand-in for the ad library's AdRequest: the test device ids of a request. */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    /** The emulator's test device id. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {

        final Set<String> devices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            devices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(devices);
        }
    }
}
