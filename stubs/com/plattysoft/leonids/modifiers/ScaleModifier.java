/*
 * Stand-in for the particle-system library's ScaleModifier: scale goes from one value to another
 * between a start and an end time.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public class ScaleModifier implements ParticleModifier {

    private final float from, to;
    private final long start, end;

    public ScaleModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long millis) {
        float f = Math.min(1, Math.max(0, (millis - start) / (float) (end - start)));
        particle.scale = from + (to - from) * f;
    }
}
