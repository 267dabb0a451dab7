/*
 * Mod entry point: its constructor runs once at load, takes the mod event bus, registers the
 * block, item, entity, sound and particle registries on it, adds the COMMON and CLIENT config
 * specs, and subscribes two listeners. Network setup waits for common setup, while config
 * migration runs each time a config loads.
 */
package com.valnetix.mod;

import com.mojang.logging.LogUtils;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.network.ModNetwork;
import com.valnetix.mod.registry.ModBlocks;
import com.valnetix.mod.registry.ModEntities;
import com.valnetix.mod.registry.ModItems;
import com.valnetix.mod.registry.ModParticles;
import com.valnetix.mod.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Main mod class: registers game objects, configs and setup listeners.
 */
@Mod(ValnetixMod.MOD_ID)
public class ValnetixMod {

    public static final String MOD_ID = "valnetix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ValnetixMod() {
        // Every registry and listener below is attached to this one mod bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register all game objects
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModSounds.register(modBus);
        ModParticles.register(modBus);

        // Config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ValnetixConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ValnetixConfig.CLIENT_SPEC);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onConfigLoad);
    }

    /**
     * Fires for both the COMMON and the CLIENT config, so migrateIfNeeded receives whichever one
     * has just loaded.
     */
    private void onConfigLoad(ModConfigEvent.Loading event) {
        ValnetixConfig.migrateIfNeeded(event.getConfig());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModNetwork.register so it runs on the main thread rather than during
        // parallel setup.
        event.enqueueWork(ModNetwork::register);
        LOGGER.info("Valnetix initialized — Perception is reality.");
    }
}
