/* The stand-in of Forge's FMLJavaModLoadingContext, for building and running this mod here. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private IEventBus modEventBus;

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The bus of the mod being loaded; a fresh one is made if the host has not set one. */
    public synchronized IEventBus getModEventBus() {
        if (modEventBus == null) {
            modEventBus = new EventBus();
        }
        return modEventBus;
    }

    /** Called by the host before constructing the mod. */
    public synchronized void setModEventBus(IEventBus bus) {
        this.modEventBus = bus;
    }
}
