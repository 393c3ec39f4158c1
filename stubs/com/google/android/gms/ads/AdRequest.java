/* Stand-in for the ad library's AdRequest (see c_2, its short name). */
package com.google.android.gms.ads;

import java.util.Set;

public class AdRequest extends c_2 {

    public static final String DEVICE_ID_EMULATOR = a;

    AdRequest(Set<String> testDevices) {
        super(testDevices);
    }

    public static class Builder extends c_2.a_2 {

        @Override
        public Builder b(String deviceId) {
            super.b(deviceId);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return b(deviceId);
        }

        public AdRequest build() {
            return new AdRequest(devices);
        }
    }
}
