/* The stand-in of Forge's LivingDeathEvent, for building and running this mod here. */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class LivingDeathEvent extends Event {
    private final LivingEntity entity;
    /** The source is not used here. */
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
