/*
 * Declares the mod's items and its creative tab in two deferred registers that share the
 * "valnetix" namespace. Every block from ModBlocks gets a BlockItem under the same registry
 * path, alongside the standalone SomnasculptFocusItem, and the tab lists all of them. Item
 * suppliers call get() on ModBlocks entries, which works because Forge fills the block registry
 * before the item registry.
 */
package com.valnetix.mod.registry;

import com.valnetix.mod.item.SomnasculptFocusItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
  public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "valnetix");
  /**
   * Tabs use a register keyed by the vanilla Registries constant rather than a ForgeRegistries
   * one, and it is attached to the bus in register just like ITEMS.
   */
  public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, "valnetix");

  /**
   * Passes 1 to m_41487_ and marks the item RARE; the tab below also uses it as its icon.
   */
  public static final RegistryObject<Item> SOMNASCULPT_FOCUS = ITEMS.register("somnasculpt_focus", () ->
      new SomnasculptFocusItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

  /**
   * Each BlockItem reuses its block's registry path, so block and item share an id such as
   * valnetix:perspective_cube.
   */
  public static final RegistryObject<Item> PERSPECTIVE_CUBE_ITEM = ITEMS.register("perspective_cube", () ->
      new BlockItem(ModBlocks.PERSPECTIVE_CUBE.get(), new Item.Properties()));

  public static final RegistryObject<Item> PERSPECTIVE_CUBE_CYAN_ITEM = ITEMS.register("perspective_cube_cyan", () ->
      new BlockItem(ModBlocks.PERSPECTIVE_CUBE_CYAN.get(), new Item.Properties()));

  public static final RegistryObject<Item> PERSPECTIVE_CUBE_CORAL_ITEM = ITEMS.register("perspective_cube_coral", () ->
      new BlockItem(ModBlocks.PERSPECTIVE_CUBE_CORAL.get(), new Item.Properties()));

  /**
   * CLONE_CUBE, ALARM_CLOCK and EXIT_ARCH are the only block items marked UNCOMMON.
   */
  public static final RegistryObject<Item> CLONE_CUBE_ITEM = ITEMS.register("clone_cube", () ->
      new BlockItem(ModBlocks.CLONE_CUBE.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));

  public static final RegistryObject<Item> PERSPECTIVE_RAMP_ITEM = ITEMS.register("perspective_ramp", () ->
      new BlockItem(ModBlocks.PERSPECTIVE_RAMP.get(), new Item.Properties()));

  public static final RegistryObject<Item> BRIDGE_PLANK_ITEM = ITEMS.register("bridge_plank", () ->
      new BlockItem(ModBlocks.BRIDGE_PLANK.get(), new Item.Properties()));

  public static final RegistryObject<Item> ALARM_CLOCK_ITEM = ITEMS.register("alarm_clock", () ->
      new BlockItem(ModBlocks.ALARM_CLOCK.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));

  public static final RegistryObject<Item> CHESS_PAWN_ITEM = ITEMS.register("chess_pawn", () ->
      new BlockItem(ModBlocks.CHESS_PAWN.get(), new Item.Properties()));

  public static final RegistryObject<Item> EXIT_ARCH_ITEM = ITEMS.register("exit_arch", () ->
      new BlockItem(ModBlocks.EXIT_ARCH.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));

  public static final RegistryObject<Item> DICE_BLOCK_ITEM = ITEMS.register("dice_block", () ->
      new BlockItem(ModBlocks.DICE_BLOCK.get(), new Item.Properties()));

  public static final RegistryObject<Item> TRAFFIC_CONE_ITEM = ITEMS.register("traffic_cone", () ->
      new BlockItem(ModBlocks.TRAFFIC_CONE.get(), new Item.Properties()));

  /**
   * The icon supplier builds a fresh ItemStack of the focus each time it is asked. The m_257501_
   * lambda fills the tab when its contents are built, which happens after registration, so the
   * get() calls inside it resolve.
   */
  public static final RegistryObject<CreativeModeTab> VALNETIX_TAB = CREATIVE_TABS.register("valnetix_tab", () ->
      CreativeModeTab.builder()
          .m_257941_(Component.m_237115_("itemGroup.valnetix"))
          .m_257737_(() -> new ItemStack(SOMNASCULPT_FOCUS.get()))
          .m_257501_((params, output) -> {
            // The tab shows items in the order of these calls; a newly registered item stays out
            // of the tab unless a line is added here.
            output.m_246326_(SOMNASCULPT_FOCUS.get());
            output.m_246326_(PERSPECTIVE_CUBE_ITEM.get());
            output.m_246326_(PERSPECTIVE_CUBE_CYAN_ITEM.get());
            output.m_246326_(PERSPECTIVE_CUBE_CORAL_ITEM.get());
            output.m_246326_(CLONE_CUBE_ITEM.get());
            output.m_246326_(PERSPECTIVE_RAMP_ITEM.get());
            output.m_246326_(BRIDGE_PLANK_ITEM.get());
            output.m_246326_(ALARM_CLOCK_ITEM.get());
            output.m_246326_(CHESS_PAWN_ITEM.get());
            output.m_246326_(EXIT_ARCH_ITEM.get());
            output.m_246326_(DICE_BLOCK_ITEM.get());
            output.m_246326_(TRAFFIC_CONE_ITEM.get());
          })
          .m_257652_());

  /**
   * Both registers must be attached, since the tab's contents call get() on entries from ITEMS.
   */
  public static void register(IEventBus eventBus) {
    ITEMS.register(eventBus);
    CREATIVE_TABS.register(eventBus);
  }

  private ModItems() {
  }
}
