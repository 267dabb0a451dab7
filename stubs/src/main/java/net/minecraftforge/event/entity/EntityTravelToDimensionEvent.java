/* The stand-in of Forge's EntityTravelToDimensionEvent, for building and running this mod here. */
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Fired before an entity leaves its level for another; cancelling it keeps the entity where it is. */
@Cancelable
public class EntityTravelToDimensionEvent extends Event {
    private final Entity entity;

    public EntityTravelToDimensionEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
