/* The stand-in of Forge's IForgeRegistry (Forge's view of a game registry), for building and running this mod here. */
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();
}
