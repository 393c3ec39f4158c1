/*
 * Stand-in for the particle-system library's AlphaModifier: alpha goes from one value to another
 * between a start and an end time.
 */
package com.plattysoft.leonids.modifiers;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.ParticleSystem;

public class AlphaModifier implements ParticleModifier {

    private final int from, to;
    private final long start, end;
    private final Interpolator interpolator;

    public AlphaModifier(int from, int to, long start, long end) {
        this(from, to, start, end, new LinearInterpolator());
    }

    public AlphaModifier(int from, int to, long start, long end, Interpolator interpolator) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long millis) {
        float f = Math.min(1, Math.max(0, (millis - start) / (float) (end - start)));
        particle.alpha = (int) (from + (to - from) * interpolator.getInterpolation(f));
    }
}
