/*
 * Computes where a held object goes and how large it becomes, plus scale-driven sound, shake,
 * gravity and bounce values. Angular ratio k is scale per unit of distance, and scale is derived
 * as k times distance. solvePlacement marches along the look ray and tests a box at each step with
 * a caller-supplied collision predicate, then narrows down to the last free distance. boxAt and
 * boxAtExactScale build those boxes; the remaining static helpers are independent, stateless
 * mappings from scale.
 */
package com.valnetix.mod.core;

import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared perspective math.
 *
 * <p>The core concept: we keep one angular ratio k so the object stays "visually similar" when the
 * player moves it farther away. Scale is then derived as {@code s = k * d}.</p>
 */
public final class PerspectiveMath {
    /**
     * Angular ratio bounds in terms of (object_size / distance).
     */
    public static final double MIN_ANGULAR_RATIO = 0.012D;
    /**
     * Upper bound on k for any shape; maxAngularRatioForShape may lower it further.
     */
    public static final double MAX_ANGULAR_RATIO = 0.88D;
    /**
     * Floor on hold distance, which keeps the placed box from sitting at the eye.
     */
    public static final double ABS_MIN_DISTANCE = 0.24D;
    /**
     * Thirteen halvings shrink the collision bracket by a factor of 8192.
     */
    public static final int BINARY_SEARCH_STEPS = 13;

    private PerspectiveMath() {
    }

    /**
     * Caps k so the largest base side, times k, stays near 1.05: a shape with largest side 2 gets
     * 1.05 / 2 = 0.525, while sides of 1 or less give 1.05, held back to 0.88.
     */
    public static double maxAngularRatioForShape(PerspectiveShape shape) {
        double maxDimension = Math.max(shape.getBaseWidth(), Math.max(shape.getBaseHeight(), shape.getBaseDepth()));
        return Math.min(MAX_ANGULAR_RATIO, 1.05D / Math.max(1.0D, maxDimension));
    }

    /**
     * Initial k is the current scale over the current eye-to-center distance: scale 1 at distance
     * 2 gives 0.5, kept within MIN_ANGULAR_RATIO and the shape cap.
     */
    public static double computeAngularRatio(double initialScale, double initialEyeToCenterDistance, PerspectiveShape shape) {
        // Distances below 0.28 are raised so a very close grab cannot yield a huge ratio; distance
        // 0.1 is treated as 0.28.
        double safeDist = Math.max(0.28D, initialEyeToCenterDistance);
        double shapeMaxRatio = maxAngularRatioForShape(shape);
        double rawRatio = initialScale / safeDist;
        return Mth.m_14008_(rawRatio, MIN_ANGULAR_RATIO, shapeMaxRatio);
    }

    public static double adjustAngularRatio(double currentRatio, double scrollNotches, PerspectiveShape shape) {
        // Each notch multiplies k by 1.13, so two notches give about 1.277 times and minus one
        // divides by 1.13.
        double factor = Math.pow(1.13D, scrollNotches);
        return Mth.m_14008_(currentRatio * factor, MIN_ANGULAR_RATIO, maxAngularRatioForShape(shape));
    }

    /**
     * Bundles the solved center, bottom height, distance, scale and a valid flag that is false
     * only when every probe in the blocked branch collided.
     */
    public record PlacementResult(Vec3 center, double bottomY, double distance, double scale, boolean valid) {
        public Vec3 entityPos() {
            // Uses the center's horizontal coordinates with bottomY, so the returned position is
            // the bottom of the box rather than its middle.
            return new Vec3(center.f_82479_, bottomY, center.f_82481_);
        }
    }

    /**
     * Solves for placement along the ray from eyePos towards lookDir.
     * The algorithm:
     * 1) compute d_min so that scale hits minScale.
     * 2) compute allowed scale range based on distance (scale = k*d).
     * 3) incrementally move forward until collision, then binary-search the last free distance.
     * 4) fallback: if even at d_min we collide, try shortening the distance and shrinking towards min scale.
     */
    public static PlacementResult solvePlacement(
            Vec3 eyePos,
            Vec3 lookDir,
            double angularRatio,
            PerspectiveShape shape,
            int yawSteps,
            double minScale,
            double maxScale,
            double maxHoldDistance,
            Predicate<AABB> collisionTest) {
        Vec3 dir = lookDir.m_82541_();
        // Never below minScale, even if the shape reports a smaller maximum.
        double effectiveMaxScale = Math.max(minScale, shape.getEffectiveMaxScale(maxScale));
        double k = Mth.m_14008_(angularRatio, MIN_ANGULAR_RATIO, maxAngularRatioForShape(shape));

        // dMin is where k times distance first reaches minScale: minScale 0.1 with k 0.2 gives
        // 0.5; dMax similarly stops where scale would exceed the maximum or at the hold limit, and
        // collapses onto dMin if that range is empty.
        double dMin = Math.max(ABS_MIN_DISTANCE, minScale / k);
        double dMax = Math.min(maxHoldDistance, effectiveMaxScale / k);
        if (dMax < dMin) {
            dMax = dMin;
        }

        AABB minBox = boxAt(eyePos, dir, dMin, k, shape, yawSteps, minScale, effectiveMaxScale);
        // The box is already blocked at the nearest usable distance, so the forward march is
        // skipped and nearer, smaller placements are probed instead.
        if (collisionTest.test(minBox)) {
            double bestD = dMin;
            double bestScale = Mth.m_14008_(k * dMin, minScale, effectiveMaxScale);
            boolean found = false;
            for (int i = 1; i <= 12; i++) {
                double frac = i / 12.0D;
                // Twelve probes step evenly from dMin down to ABS_MIN_DISTANCE while the scale
                // moves from the distance-derived value toward minScale, so the last probe is the
                // smallest box at the closest point.
                double probeD = Mth.m_14139_(frac, dMin, ABS_MIN_DISTANCE);
                double probeScale = Mth.m_14139_(frac, Math.min(bestScale, k * probeD), minScale);
                AABB probeBox = boxAtExactScale(eyePos, dir, probeD, probeScale, shape, yawSteps);
                if (!collisionTest.test(probeBox)) {
                    bestD = probeD;
                    bestScale = probeScale;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Last resort: fixed minScale boxes from 0.20 outward in 0.12 steps, up to 1.2 or
                // dMax; if all collide, the result keeps dMin and is flagged invalid.
                for (double probeD = 0.20D; probeD <= Math.min(1.2D, dMax); probeD += 0.12D) {
                    AABB probeBox = boxAtExactScale(eyePos, dir, probeD, minScale, shape, yawSteps);
                    if (!collisionTest.test(probeBox)) {
                        bestD = probeD;
                        bestScale = minScale;
                        found = true;
                        break;
                    }
                }
            }
            Vec3 center = eyePos.m_82549_(dir.m_82490_(bestD));
            double halfH = shape.getBaseHeight() * bestScale * 0.5D;
            return new PlacementResult(center, center.f_82480_ - halfH, bestD, bestScale, found);
        }

        double minBaseDim = Math.min(shape.getBaseWidth(), Math.min(shape.getBaseHeight(), shape.getBaseDepth()));
        double prevFree = dMin;
        double hitDist = -1.0D;

        int guard = 0;
        // Marches outward from dMin, stopping at the first colliding box; guard caps it at 512
        // steps.
        for (double curr = dMin; curr < dMax && guard++ < 512; ) {
            double currScale = Mth.m_14008_(k * curr, minScale, effectiveMaxScale);
            // Step size follows the object's smallest current side: scale 1 with a smallest base
            // side of 1 steps 0.42, kept between 0.035 and 1.8.
            double step = Mth.m_14008_(0.42D * currScale * minBaseDim, 0.035D, 1.8D);
            double next = Math.min(dMax, curr + step);
            AABB testBox = boxAt(eyePos, dir, next, k, shape, yawSteps, minScale, effectiveMaxScale);
            if (collisionTest.test(testBox)) {
                hitDist = next;
                break;
            }
            prevFree = next;
            curr = next;
        }

        double bestD;
        // No collision before dMax, so the object goes as far as it is allowed.
        if (hitDist < 0.0D) {
            bestD = dMax;
        } else {
            double lo = prevFree;
            double hi = hitDist;
            // Keeps lo free and hi colliding; after 13 halvings a 0.42 bracket is about 0.00005
            // wide.
            for (int i = 0; i < BINARY_SEARCH_STEPS; i++) {
                double mid = 0.5D * (lo + hi);
                AABB midBox = boxAt(eyePos, dir, mid, k, shape, yawSteps, minScale, effectiveMaxScale);
                if (collisionTest.test(midBox)) {
                    hi = mid;
                } else {
                    lo = mid;
                }
            }
            // Backs off slightly from the last free distance, e.g. k 0.5 at lo 4 gives 0.004, but
            // never in front of dMin.
            double eps = Mth.m_14008_(k * lo * 0.002D, 0.0008D, 0.004D);
            bestD = Math.max(dMin, lo - eps);
        }

        double finalScale = Mth.m_14008_(k * bestD, minScale, effectiveMaxScale);
        Vec3 center = eyePos.m_82549_(dir.m_82490_(bestD));
        double halfH = shape.getBaseHeight() * finalScale * 0.5D;
        return new PlacementResult(center, center.f_82480_ - halfH, bestD, finalScale, true);
    }

    public static AABB boxAt(Vec3 eyePos, Vec3 unitDir, double distance, double angularRatio, PerspectiveShape shape,
            int yawSteps, double minScale, double maxScale) {
        // Scale comes from distance, kept within the given scale bounds, before the box is built.
        double scale = Mth.m_14008_(angularRatio * distance, minScale, maxScale);
        return boxAtExactScale(eyePos, unitDir, distance, scale, shape, yawSteps);
    }

    public static AABB boxAtExactScale(Vec3 eyePos, Vec3 unitDir, double distance, double scale, PerspectiveShape shape,
            int yawSteps) {
        Vec3 center = eyePos.m_82549_(unitDir.m_82490_(distance));
        // The extents are full side lengths for the given scale and yawSteps, halved here to build
        // a box centered on the ray point.
        double[] ext = shape.getScaledExtents(scale, yawSteps);
        double hx = ext[0] * 0.5D;
        double hy = ext[1] * 0.5D;
        double hz = ext[2] * 0.5D;
        return new AABB(center.f_82479_ - hx, center.f_82480_ - hy, center.f_82481_ - hz,
                center.f_82479_ + hx, center.f_82480_ + hy, center.f_82481_ + hz);
    }

    public static float computeAudioPitchForScale(double scale) {
        // Pitch falls by 0.19 per doubling of scale: scale 1 gives 1.0, 4 gives 0.62, 0.25 gives
        // 1.38; the 0.04 floor keeps the logarithm finite.
        double log = Math.log(Math.max(0.04D, scale)) / Math.log(2.0D);
        return (float) Mth.m_14008_(1.0D - (0.190D * log), 0.35D, 1.95D);
    }

    public static float computeImpactVolume(double scale, double impactSpeed) {
        // A speed of 0.65 gives speed factor 1, and scale 1 gives size factor 0.62, so the volume
        // is 0.62.
        double speedFactor = Mth.m_14008_(impactSpeed / 0.65D, 0.25D, 1.45D);
        double sizeFactor = Mth.m_14008_(0.38D + (0.24D * Math.sqrt(scale)), 0.35D, 2.20D);
        return (float) Mth.m_14008_(speedFactor * sizeFactor, 0.18D, 2.20D);
    }

    public static float computeScreenShake(double scale, double impactSpeed, double distanceToPlayer) {
        // Small objects and slow impacts never shake the screen.
        if (scale < 1.80D || impactSpeed < 0.14D) {
            return 0.0F;
        }
        // Reach grows with scale: scale 3 gives radius 18.6; at distance 6 the squared falloff is
        // about 0.458, size weight 0.167 and speed 0.55 weight 1, so shake is about 0.092.
        double radius = 6.0D + (scale * 4.2D);
        if (distanceToPlayer >= radius) {
            return 0.0F;
        }
        double falloff = 1.0D - (distanceToPlayer / radius);
        falloff *= falloff;
        double sizeWeight = Mth.m_14008_((scale - 1.5D) / 9.0D, 0.0D, 1.85D);
        double speedWeight = Mth.m_14008_(impactSpeed / 0.55D, 0.20D, 1.45D);
        return (float) Mth.m_14008_((falloff * sizeWeight * speedWeight) * 1.20D, 0.0D, 1.75D);
    }

    /**
     * Gravity decreases slightly with the log of the scale and is clamped to a narrow range.
     */
    public static double computeGravityForScale(double scale) {
        // Scale 1 gives 0.068, scale 4 gives 0.055 and scale 0.25 gives 0.081; the 0.05 floor
        // keeps the logarithm finite.
        double log = Math.log(Math.max(0.05D, scale)) / Math.log(2.0D);
        return Mth.m_14008_(0.068D - (0.0065D * log), 0.042D, 0.088D);
    }

    public static double computeBounceForScale(double scale) {
        // Bounce drops in steps as scale grows, and objects of scale 1.20 or more do not bounce.
        if (scale < 0.30D) {
            return 0.22D;
        }
        if (scale < 0.65D) {
            return 0.14D;
        }
        if (scale < 1.20D) {
            return 0.05D;
        }
        return 0.0D;
    }

    public static float computeLogScaleProgress(double scale, double minScale, double maxScale) {
        // Maps scale onto 0 to 1 on a log axis: with bounds 0.1 and 10, scale 1 gives 0.5; the
        // 0.00001 floor avoids division by zero when the bounds coincide.
        double lo = Math.log(Math.max(0.01D, minScale));
        double hi = Math.log(Math.max(minScale + 0.01D, maxScale));
        double cur = Math.log(Mth.m_14008_(scale, minScale, maxScale));
        return (float) Mth.m_14008_((cur - lo) / Math.max(0.00001D, hi - lo), 0.0D, 1.0D);
    }
}
