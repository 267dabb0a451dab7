/* The stand-in of Minecraft's CollisionContext (remembers the entity a shape is asked for), for building and running this mod here. */
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext(null);

    @Nullable
    private final Entity entity;

    private CollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    public static CollisionContext m_82750_(@Nullable Entity entity) {
        return entity == null ? EMPTY : new CollisionContext(entity);
    }

    public static CollisionContext empty() {
        return EMPTY;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
