/* The stand-in of Forge's ModLoadingContext, for building and running this mod here. */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Set by the host before constructing a mod; names that mod's config files. */
    public synchronized void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    public synchronized void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /** Every config registered so far, in registration order. */
    public synchronized List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
