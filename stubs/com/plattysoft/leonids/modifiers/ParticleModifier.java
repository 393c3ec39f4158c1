/*
 * Stand-in for the particle-system library's ParticleModifier: changes a particle as it ages.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public interface ParticleModifier {

    /** Updates the particle for the given age in ms. */
    void apply(ParticleSystem.Particle particle, long millis);
}
