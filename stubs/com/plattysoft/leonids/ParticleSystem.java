/*
 * Stand-in for the particle-system library's ParticleSystem: one-shot bursts of a drawable from a
 * view's centre, drawn on an overlay over the activity's content for their time to live.
 * Speeds are in dp per ms, acceleration in dp per ms squared, rotation speed in degrees per second.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    /** One particle: start state plus the alpha and scale the modifiers set. */
    public static class Particle {
        float x, y, vx, vy, angle, spin;
        public float scale;
        public int alpha = 255;
    }

    private final Activity activity;
    private final int max;
    private final Drawable drawable;
    private final long ttl;
    private final float dp;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private float speedMin, speedMax, sxMin, sxMax, syMin, syMax;
    private boolean byComponents;
    private float ax, ay;
    private int rotMin, rotMax;
    private float spinMin, spinMax, scaleMin = 1, scaleMax = 1;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        max = maxParticles;
        drawable = activity.getDrawable(drawableRes).mutate();
        ttl = timeToLive;
        dp = activity.getResources().getDisplayMetrics().density;
    }

    /** Speed range, any direction. */
    public ParticleSystem setSpeedRange(float min, float max) {
        speedMin = min;
        speedMax = max;
        byComponents = false;
        return this;
    }

    /** Speed range by x and y components. */
    public ParticleSystem setSpeedByComponentsRange(float xMin, float xMax, float yMin, float yMax) {
        sxMin = xMin;
        sxMax = xMax;
        syMin = yMin;
        syMax = yMax;
        byComponents = true;
        return this;
    }

    /** Constant acceleration at an angle in degrees (0 = right, 90 = down). */
    public ParticleSystem setAcceleration(float value, int angle) {
        ax = (float) (value * Math.cos(Math.toRadians(angle)));
        ay = (float) (value * Math.sin(Math.toRadians(angle)));
        return this;
    }

    /** Initial rotation range in degrees. */
    public ParticleSystem setInitialRotationRange(int min, int max) {
        rotMin = min;
        rotMax = max;
        return this;
    }

    /** Initial scale range. */
    public ParticleSystem setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    /** Rotation speed range. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        spinMin = min;
        spinMax = max;
        return this;
    }

    /** Fades particles out over the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        return addModifier(new AlphaModifier(255, 0, ttl - millis, ttl, interpolator));
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Emits count particles at once from the view's centre. */
    public void oneShot(View emitter, int count) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        int[] from = new int[2];
        int[] to = new int[2];
        emitter.getLocationInWindow(from);
        content.getLocationInWindow(to);
        float cx = from[0] - to[0] + emitter.getWidth() / 2f;
        float cy = from[1] - to[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(count, max); i++) {
            Particle q = new Particle();
            q.x = cx;
            q.y = cy;
            if (byComponents) {
                q.vx = range(sxMin, sxMax);
                q.vy = range(syMin, syMax);
            } else {
                float speed = range(speedMin, speedMax);
                double dir = random.nextDouble() * 2 * Math.PI;
                q.vx = (float) (speed * Math.cos(dir));
                q.vy = (float) (speed * Math.sin(dir));
            }
            q.angle = range(rotMin, rotMax);
            q.spin = range(spinMin, spinMax);
            q.scale = range(scaleMin, scaleMax);
            particles.add(q);
        }
        final Overlay overlay = new Overlay(activity);
        content.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        ValueAnimator clock = ValueAnimator.ofFloat(0, ttl);
        clock.setDuration(ttl);
        clock.setInterpolator(new LinearInterpolator());
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                overlay.time = (Float) animation.getAnimatedValue();
                overlay.invalidate();
            }
        });
        clock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(overlay);
                particles.clear();
            }
        });
        clock.start();
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** Draws every particle at the clock's time. */
    private class Overlay extends View {
        float time;

        Overlay(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float t = time;
            int w = Math.max(1, drawable.getIntrinsicWidth()) / 2;
            int h = Math.max(1, drawable.getIntrinsicHeight()) / 2;
            drawable.setBounds(-w, -h, w, h);
            for (Particle q : particles) {
                for (ParticleModifier m : modifiers) {
                    m.apply(q, (long) t);
                }
                canvas.save();
                canvas.translate(q.x + (q.vx * t + ax * t * t / 2) * dp, q.y + (q.vy * t + ay * t * t / 2) * dp);
                canvas.rotate(q.angle + q.spin * t / 1000);
                canvas.scale(q.scale, q.scale);
                drawable.setAlpha(q.alpha);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
