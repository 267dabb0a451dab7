/* The stand-in of Forge's DeferredRegister (entries built and registered when their registry's RegisterEvent fires), for building and running this mod here. */
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;

    private DeferredRegister(ResourceKey<Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<Registry<T>> registryKey, String modid) {
        return new DeferredRegister<>(registryKey, modid);
    }

    /** Declares modid:name; the supplier runs when this register's RegisterEvent fires. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Unlike Forge, which throws once the RegisterEvent has fired, this stub accepts new
        // entries at any time; entries added after the event are never set, so their
        // RegistryObject.get() keeps throwing.
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<? extends T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(object, supplier);
        return object;
    }

    /** Listens on the mod bus for the RegisterEvent of this register's registry. */
    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("DeferredRegister for " + modid + " was already attached to a bus");
        }
        attached = true;
        bus.addListener(this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (event.getRegistryKey() != registryKey) {
            return;
        }
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) event.getRegistry();
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
            T value = entry.getValue().get();
            if (value == null) {
                throw new IllegalStateException("Supplier for " + entry.getKey().getId() + " returned null");
            }
            registry.register(entry.getKey().getId(), value);
            set(entry.getKey(), value);
        }
    }

    @SuppressWarnings("unchecked")
    private static <I> void set(RegistryObject<I> object, Object value) {
        object.set((I) value);
    }
}
