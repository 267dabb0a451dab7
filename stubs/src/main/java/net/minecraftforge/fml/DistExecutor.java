/* The stand-in of Forge's DistExecutor, for building and running this mod here. */
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private static volatile Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    /** The physical side this process runs as (CLIENT unless the host says otherwise). */
    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist newDist) {
        dist = newDist;
    }

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == dist) {
            toRun.get().run();
        }
    }
}
