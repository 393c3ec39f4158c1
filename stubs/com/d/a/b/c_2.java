/*
 * Stand-in for the particle-system library's ScaleModifier: scale goes from one value to another
 * between a start and an end time.
 */
package com.d.a.b;

import com.d.a.d;

public class c_2 implements b_2 {

    private final float from, to;
    private final long start, end;

    public c_2(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    @Override
    public void a(d.p particle, long millis) {
        float f = Math.min(1, Math.max(0, (millis - start) / (float) (end - start)));
        particle.scale = from + (to - from) * f;
    }
}
