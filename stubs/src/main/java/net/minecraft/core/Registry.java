/* The stand-in of Minecraft's Registry (ids to values and back, in registration order), for building and running this mod here. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idByValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    /** Adds a value under a new id; each id and each value can be registered once. */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        }
        if (idByValue.containsKey(value)) {
            throw new IllegalStateException("Value " + value + " is already registered as " + idByValue.get(value)
                    + " in registry " + key.location());
        }
        byId.put(id, value);
        idByValue.put(value, id);
        return value;
    }

    /** The value's id, or null when it is not registered here. */
    @Nullable
    public synchronized ResourceLocation m_7981_(T value) {
        return idByValue.get(value);
    }

    @Nullable
    public synchronized T get(ResourceLocation id) {
        return byId.get(id);
    }

    public HolderGetter<T> m_255303_() {
        return id -> Optional.ofNullable(get(id));
    }

    /** Values in registration order (a snapshot, so registering while iterating is safe). */
    @Override
    public synchronized Iterator<T> iterator() {
        return List.copyOf(byId.values()).iterator();
    }
}
