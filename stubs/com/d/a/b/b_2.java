/*
 * Stand-in for the particle-system library's ParticleModifier: changes a particle as it ages.
 */
package com.d.a.b;

import com.d.a.d;

public interface b_2 {

    /** Updates the particle for the given age in ms. */
    void a(d.p particle, long millis);
}
