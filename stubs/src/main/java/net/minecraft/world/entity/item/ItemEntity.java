/* The stand-in of Minecraft's ItemEntity (a dropped item stack), for building and running this mod here. */
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    /** Pick-up delay that never counts down. */
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Spawns at the point with a small random sideways toss and 0.2 upward. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        setOldPosAndRot();
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** Counts the pick-up delay down; on the server also falls: gravity 0.04, the move, then drag 0.98 (horizontal 0.98 * 0.6 on the ground). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            Vec3 v = m_20184_();
            m_20334_(v.x, v.y - 0.04, v.z);
            m_6478_(MoverType.SELF, m_20184_());
            v = m_20184_();
            double f = m_20096_() ? 0.98 * 0.6 : 0.98;
            m_20334_(v.x * f, v.y * 0.98, v.z * f);
        }
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
            pickupDelay--;
        }
    }

    @Override
    protected void m_8097_() {
    }

    /** Only the pick-up delay. */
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
