/* The stand-in of Minecraft's HolderGetter (looks registry entries up by id), for building and running this mod here. */
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
