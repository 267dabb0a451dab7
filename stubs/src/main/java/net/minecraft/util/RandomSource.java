/* The stand-in of Minecraft's RandomSource (wraps java.util.Random), for building and running this mod here. */
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random = new Random();

    private RandomSource() {
    }

    public static RandomSource create() {
        return new RandomSource();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
