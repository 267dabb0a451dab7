/*
 * Registers one entity type, PERSPECTIVE_OBJECT, in a Forge deferred register; its builder
 * supplier creates PerspectiveObjectEntity instances in MobCategory.MISC and runs only after
 * register has attached ENTITY_TYPES to the mod event bus.
 */
package com.valnetix.mod.registry;

import com.valnetix.mod.entity.PerspectiveObjectEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "valnetix");

  /**
   * The string given to m_20712_ repeats the registry path, so renaming one means renaming the
   * other.
   */
  public static final RegistryObject<EntityType<PerspectiveObjectEntity>> PERSPECTIVE_OBJECT = ENTITY_TYPES.register("perspective_object", () ->
      EntityType.Builder.m_20704_(PerspectiveObjectEntity::new, MobCategory.MISC)
          .m_20699_(1.0F, 1.0F)
          .m_20702_(24)
          .m_20717_(1)
          .m_20719_()
          .m_20712_("perspective_object"));

  public static void register(IEventBus eventBus) {
    ENTITY_TYPES.register(eventBus);
  }

  private ModEntities() {
  }
}
