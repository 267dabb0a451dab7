/* The stand-in of Minecraft's BlockItem (the item form of a block), for building and running this mod here. */
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** A block item is named like its block. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
