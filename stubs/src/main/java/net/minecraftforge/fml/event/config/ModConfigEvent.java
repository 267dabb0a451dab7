/* The stand-in of Forge's ModConfigEvent, for building and running this mod here. */
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

public abstract class ModConfigEvent extends Event {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return config;
    }

    /** Fired on the mod bus once a config file has been loaded and attached to its spec. */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }
}
