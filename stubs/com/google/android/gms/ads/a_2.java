/* Stand-in for the ad library's AdListener under its short name a_2. */
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
