/* The stand-in of Forge's MinecraftForge holder of the game event bus, for building and running this mod here. */
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
