// Stand-in for the Leonids particle library (com.plattysoft.leonids), which no registry used by
// this build serves. It holds only the members this project calls, and draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

/**
 * Particle system. The setters return this for chaining; nothing is emitted or drawn.
 */
public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive,
            int parentViewId) {
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY,
            float speedMaxY) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd) {
        return this;
    }

    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
    }
}
