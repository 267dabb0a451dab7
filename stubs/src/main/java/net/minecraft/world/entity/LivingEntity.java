/* The stand-in of Minecraft's LivingEntity (health and held items), for building and running this mod here. */
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /** On the server (not for spectators): gravity 0.08 and drag 0.98, then the move; horizontal motion keeps 0.91 in the air, 0.91 * 0.6 on the ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || m_5833_()) return;
        Vec3 v = m_20184_();
        m_20334_(v.x, (v.y - 0.08) * 0.98, v.z);
        m_6478_(MoverType.SELF, m_20184_());
        v = m_20184_();
        double f = m_20096_() ? 0.91 * 0.6 : 0.91;
        double x = v.x * f, z = v.z * f;
        m_20334_(Math.abs(x) < 0.003 ? 0 : x, v.y, Math.abs(z) < 0.003 ? 0 : z);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Health", 99)) {
            setHealth(tag.m_128457_("Health"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && !isDeadOrDying();
    }

    /** Takes the damage off the health; nothing once dead or removed. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_() || isDeadOrDying() || amount <= 0.0F) return false;
        setHealth(health - amount);
        return true;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        }
    }
}
