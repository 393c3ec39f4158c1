/*
 * Stand-in for the particle-system library's AlphaModifier: alpha goes from one value to another
 * between a start and an end time.
 */
package com.d.a.b;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.d.a.d;

public class a_2 implements b_2 {

    private final int from, to;
    private final long start, end;
    private final Interpolator interpolator;

    public a_2(int from, int to, long start, long end) {
        this(from, to, start, end, new LinearInterpolator());
    }

    public a_2(int from, int to, long start, long end, Interpolator interpolator) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
        this.interpolator = interpolator;
    }

    @Override
    public void a(d.p particle, long millis) {
        float f = Math.min(1, Math.max(0, (millis - start) / (float) (end - start)));
        particle.alpha = (int) (from + (to - from) * interpolator.getInterpolation(f));
    }
}
