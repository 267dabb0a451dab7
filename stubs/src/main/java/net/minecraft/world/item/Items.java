/* Stand-in of Minecraft's Items (the vanilla items this stand-in needs), for building and running this mod here. */
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /** The item of empty stacks and of blocks without an item form. */
    public static final Item AIR = BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", "air"),
            new Item(new Item.Properties()));
    public static final Item STONE = BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", "stone"),
            new BlockItem(Blocks.f_50069_, new Item.Properties()));
    public static final Item BEDROCK = BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", "bedrock"),
            new BlockItem(Blocks.BEDROCK, new Item.Properties()));

    private Items() {
    }
}
