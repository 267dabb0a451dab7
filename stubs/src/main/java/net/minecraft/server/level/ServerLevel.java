/* The stand-in of Minecraft's ServerLevel, for building and running this mod here. */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, int minBuildHeight) {
        super(false, dimension, minBuildHeight);
    }

    /** A snapshot in id order, so entities may be discarded while iterating. */
    public Iterable<Entity> m_8583_() {
        return allEntities();
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : allEntities()) {
            if (e.m_20148_().equals(uuid)) return e;
        }
        return null;
    }
}
