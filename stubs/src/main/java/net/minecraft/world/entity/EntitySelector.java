/* The stand-in of Minecraft's EntitySelector (common entity predicates), for building and running this mod here. */
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_();
    public static final Predicate<Entity> f_185987_ = f_20408_.and(Entity::m_5829_);

    private EntitySelector() {
    }
}
