/* The stand-in of Minecraft's CollisionContext (what a shape is asked for; shapes here do not depend on it), for building and running this mod here. */
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext();

    private CollisionContext() {
    }

    public static CollisionContext m_82750_(@Nullable Entity entity) {
        return EMPTY;
    }

    public static CollisionContext empty() {
        return EMPTY;
    }
}
