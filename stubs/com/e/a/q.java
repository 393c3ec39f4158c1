/*
 * Stand-in for the image loader's NetworkPolicy (only the value the app uses).
 */
package com.e.a;

public enum q {
    OFFLINE
}
