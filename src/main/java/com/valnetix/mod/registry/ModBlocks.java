/*
 * Declares the mod's blocks in a Forge deferred register under the "valnetix" namespace. Each
 * entry pairs a registry path with a supplier that builds the block only when the block registry
 * event fires. Most entries are PerspectivePropBlock instances that differ in MapColor, the two
 * floats given to m_60913_, SoundType, an optional constant m_60953_ function, PerspectiveShape
 * and a trailing boolean. ModItems reads these RegistryObjects to build the matching block items.
 */
package com.valnetix.mod.registry;

import com.valnetix.mod.block.AlarmClockBlock;
import com.valnetix.mod.block.ExitArchBlock;
import com.valnetix.mod.block.PerspectivePropBlock;
import com.valnetix.mod.core.PerspectiveShape;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
  /**
   * Must stay above every RegistryObject field: static initializers run in textual order, so a
   * field declared earlier would call register on a null BLOCKS.
   */
  public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "valnetix");

  /**
   * The supplier runs later, during registration, and get() on this RegistryObject fails before
   * then, so other static code should hold the RegistryObject rather than the block.
   */
  public static final RegistryObject<Block> PERSPECTIVE_CUBE = BLOCKS.register("perspective_cube", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_),
          PerspectiveShape.BLOCK, false));

  /**
   * Same chain as PERSPECTIVE_CUBE apart from the MapColor, plus m_60953_ with a function that
   * ignores the state and always returns 4.
   */
  public static final RegistryObject<Block> PERSPECTIVE_CUBE_CYAN = BLOCKS.register("perspective_cube_cyan", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_).m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_).m_60953_(state -> 4),
          PerspectiveShape.BLOCK, false));

  public static final RegistryObject<Block> PERSPECTIVE_CUBE_CORAL = BLOCKS.register("perspective_cube_coral", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_).m_60953_(state -> 4),
          PerspectiveShape.BLOCK, false));

  /**
   * The only entry that passes true as the last PerspectivePropBlock argument; it also uses its
   * own SoundType and returns 7 from its m_60953_ function.
   */
  public static final RegistryObject<Block> CLONE_CUBE = BLOCKS.register("clone_cube", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_).m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_154654_).m_60953_(state -> 7),
          PerspectiveShape.BLOCK, true));

  /**
   * RAMP and BRIDGE_PLANK share one property chain, including the no-argument m_60955_ call, and
   * differ only in MapColor and PerspectiveShape.
   */
  public static final RegistryObject<Block> PERSPECTIVE_RAMP = BLOCKS.register("perspective_ramp", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(1.2F, 5.0F).m_60918_(SoundType.f_56736_).m_60955_(),
          PerspectiveShape.RAMP, false));

  public static final RegistryObject<Block> BRIDGE_PLANK = BLOCKS.register("bridge_plank", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(1.2F, 5.0F).m_60918_(SoundType.f_56736_).m_60955_(),
          PerspectiveShape.BRIDGE_PLANK, false));

  /**
   * AlarmClockBlock takes only the properties, so no PerspectiveShape or flag is given here.
   */
  public static final RegistryObject<Block> ALARM_CLOCK = BLOCKS.register("alarm_clock", () ->
      new AlarmClockBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60913_(0.8F, 3.0F).m_60918_(SoundType.f_56743_).m_60953_(state -> 5).m_60955_()));

  public static final RegistryObject<Block> CHESS_PAWN = BLOCKS.register("chess_pawn", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283919_).m_60913_(1.2F, 4.0F).m_60918_(SoundType.f_271215_).m_60955_(),
          PerspectiveShape.CHESS_PAWN, false));

  public static final RegistryObject<Block> EXIT_ARCH = BLOCKS.register("exit_arch", () ->
      new ExitArchBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56743_).m_60953_(state -> 8).m_60955_()));

  public static final RegistryObject<Block> DICE_BLOCK = BLOCKS.register("dice_block", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60913_(1.2F, 5.0F).m_60918_(SoundType.f_56724_),
          PerspectiveShape.BLOCK, false));

  public static final RegistryObject<Block> TRAFFIC_CONE = BLOCKS.register("traffic_cone", () ->
      new PerspectivePropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60913_(0.7F, 3.0F).m_60918_(SoundType.f_56745_).m_60955_(),
          PerspectiveShape.TRAFFIC_CONE, false));

  /**
   * Call once with the mod event bus; without it none of the suppliers above runs and every get()
   * on these fields fails.
   */
  public static void register(IEventBus eventBus) {
    BLOCKS.register(eventBus);
  }

  private ModBlocks() {
  }
}
