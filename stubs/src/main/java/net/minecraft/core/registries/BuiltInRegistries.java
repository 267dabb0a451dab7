/* The stand-in of Minecraft's BuiltInRegistries (the game's registries), for building and running this mod here. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    /** BLOCK */
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);

    static {
        // Vanilla entries register themselves when their holder classes load. Loading them here
        // puts them ahead of anything a mod registers, whichever class the game touches first.
        load(SoundEvents.class, Blocks.class, Items.class, EntityType.class, ParticleTypes.class);
    }

    private static void load(Class<?>... classes) {
        for (Class<?> c : classes) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BuiltInRegistries() {
    }
}
