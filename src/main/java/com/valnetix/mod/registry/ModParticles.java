/*
 * Registers a single particle type, DREAM_SHIMMER, as a SimpleParticleType constructed with true,
 * in a Forge deferred register under the "valnetix" namespace. The type exists only once
 * register has attached PARTICLE_TYPES to the mod event bus and the registry event has run.
 */
package com.valnetix.mod.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
  public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "valnetix");

  public static final RegistryObject<SimpleParticleType> DREAM_SHIMMER = PARTICLE_TYPES.register("dream_shimmer", () -> new SimpleParticleType(true));

  public static void register(IEventBus eventBus) {
    PARTICLE_TYPES.register(eventBus);
  }

  private ModParticles() {
  }
}
