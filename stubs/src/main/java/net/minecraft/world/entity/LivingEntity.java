/* The stand-in of Minecraft's LivingEntity (health and held items), for building and running this mod here. */
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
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

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }
}
