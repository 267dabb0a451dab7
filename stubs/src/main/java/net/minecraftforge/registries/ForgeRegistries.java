/* The stand-in of Forge's ForgeRegistries (Forge handles on the game registries), for building and running this mod here. */
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = wrap(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = wrap(BuiltInRegistries.ITEM);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = wrap(BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = wrap(BuiltInRegistries.PARTICLE_TYPE);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = wrap(BuiltInRegistries.SOUND_EVENT);

    /**
     * The handle here carries only the vanilla registry's key; Forge's registries also hold and
     * look up entries.
     */
    private static <V> IForgeRegistry<V> wrap(Registry<V> registry) {
        return registry::key;
    }

    private ForgeRegistries() {
    }
}
