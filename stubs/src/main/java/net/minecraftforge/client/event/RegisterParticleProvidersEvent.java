/* The stand-in of Forge's RegisterParticleProvidersEvent, for building and running this mod here. */
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, SpriteParticleRegistration<?>> spriteSetRegistrations = new LinkedHashMap<>();

    /** Registers a factory that builds the type's provider from the type's sprite set. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              SpriteParticleRegistration<T> registration) {
        spriteSetRegistrations.put(type, registration);
    }

    public Map<ParticleType<?>, SpriteParticleRegistration<?>> getSpriteSetRegistrations() {
        return Collections.unmodifiableMap(spriteSetRegistrations);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
