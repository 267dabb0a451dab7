/* The stand-in of Minecraft's ItemStack (an item and a count), for building and running this mod here. */
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.AIR : item;
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_41619_() {
        return item == Items.AIR || count <= 0;
    }
}
