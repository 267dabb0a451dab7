/* Stand-in of Minecraft's ItemEntity (a dropped item stack), for building and running this mod here. */
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /** Pick-up delay that never counts down. */
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Spawns at the point with a small random sideways toss and 0.2 upward. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        setOldPosAndRot();
        this.item = stack;
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack getItem() {
        return item;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void m_32060_() {
        this.pickupDelay = 10;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
            pickupDelay--;
        }
    }

    @Override
    protected void m_8097_() {
    }

    /** Only the pick-up delay; the stack itself is not saved here (ItemStack has no NBT form in the stand-in). */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("PickupDelay", 99)) {
            pickupDelay = tag.m_128451_("PickupDelay");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PickupDelay", pickupDelay);
    }
}
