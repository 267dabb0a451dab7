/* The stand-in of Minecraft's EntityType (factory and fixed properties of one kind of entity), for building and running this mod here. */
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<ArmorStand> f_20529_ =
            Builder.m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20702_(10).m_20712_("armor_stand");
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("item");
    /** Players are not made by a factory: create(Level) gives null for this type. */
    public static final EntityType<Player> PLAYER =
            Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("player");

    static {
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", "armor_stand"), f_20529_);
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", "item"), ITEM);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String id;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune, String id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.id = id;
    }

    @Nullable
    public T create(Level level) {
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    @Override
    public String toString() {
        return "EntityType[" + id + "]";
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category argument is ignored in this stub, unlike Minecraft, whose builder stores it
         * so that the built type reports that category.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** Tracking range in chunks; not modelled here. */
        public Builder<T> m_20702_(int chunks) {
            return this;
        }

        /** Update interval in ticks; not modelled here. */
        public Builder<T> m_20717_(int ticks) {
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, fireImmune, id);
        }
    }
}
