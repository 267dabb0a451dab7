/* The stand-in of Forge's RegistryObject (a value that exists once its registry event has run), for building and running this mod here. */
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    @Nullable
    private volatile T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        T v = value;
        if (v == null) {
            throw new IllegalStateException("Registry Object not present: " + id);
        }
        return v;
    }

    void set(T value) {
        this.value = value;
    }
}
