/* The stand-in of Forge's DistExecutor, for building and running this mod here. */
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {
    }

    /** This process runs as the CLIENT dist. */
    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == Dist.CLIENT) {
            toRun.get().run();
        }
    }
}
