/*
 * Registers the mod's sound events, each declared through the private register(String) helper,
 * which turns a bare name into a valnetix-namespaced id and a deferred supplier. The public
 * register(IEventBus) overload attaches the register to the mod event bus, after which each
 * RegistryObject resolves to its SoundEvent.
 */
package com.valnetix.mod.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
  /**
   * Declared before the fields below because their initializers call register(String), which uses
   * SOUND_EVENTS, and static fields initialize in textual order.
   */
  public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "valnetix");

  public static final RegistryObject<SoundEvent> GRAB = register("grab");
  public static final RegistryObject<SoundEvent> RELEASE = register("release");
  public static final RegistryObject<SoundEvent> SCALE_SHIFT = register("scale_shift");
  public static final RegistryObject<SoundEvent> IMPACT_SMALL = register("impact_small");
  public static final RegistryObject<SoundEvent> IMPACT_MEDIUM = register("impact_medium");
  public static final RegistryObject<SoundEvent> IMPACT_GIANT = register("impact_giant");
  public static final RegistryObject<SoundEvent> ROTATE = register("rotate");
  public static final RegistryObject<SoundEvent> CLONE = register("clone");
  public static final RegistryObject<SoundEvent> ALARM_RING = register("alarm_ring");
  public static final RegistryObject<SoundEvent> BLOCKED = register("blocked");
  public static final RegistryObject<SoundEvent> PIN = register("pin");
  public static final RegistryObject<SoundEvent> SCROLL_TICK = register("scroll_tick");

  /**
   * The name is both the registry path and the path of the id passed to m_262824_, so "grab"
   * becomes valnetix:grab in both places. The id is built now and captured, while the
   * SoundEvent is only created when the supplier runs.
   */
  private static RegistryObject<SoundEvent> register(String name) {
    ResourceLocation id = new ResourceLocation("valnetix", name);
    return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
  }

  /**
   * Shares the name register with the helper above, but overload resolution picks it by its
   * IEventBus argument.
   */
  public static void register(IEventBus eventBus) {
    SOUND_EVENTS.register(eventBus);
  }

  private ModSounds() {
  }
}
