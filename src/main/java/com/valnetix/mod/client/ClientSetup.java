/*
 * Client-only registration on the mod event bus. Each static method handles one registration
 * event, hooking up the renderer for PERSPECTIVE_OBJECT entities, the four key mappings held by
 * ClientPerspectiveController, the DREAM_SHIMMER particle provider and the HUD overlay. Forge
 * calls these methods itself because of the subscriber annotation, so nothing here is invoked
 * directly.
 */
package com.valnetix.mod.client;

import com.valnetix.mod.ValnetixMod;
import com.valnetix.mod.registry.ModEntities;
import com.valnetix.mod.registry.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event-driven client registration (renderers, keybinds, particles, HUD overlay).
 */
@Mod.EventBusSubscriber(modid = ValnetixMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Private constructor, since the class holds only static handlers and is never instantiated.
     */
    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.PERSPECTIVE_OBJECT.get(), PerspectiveObjectRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Each key is a field on ClientPerspectiveController; a new key added there also needs its
        // own line here.
        event.register(ClientPerspectiveController.KEY_GRAB);
        event.register(ClientPerspectiveController.KEY_TOGGLE_MODE);
        event.register(ClientPerspectiveController.KEY_ROTATE);
        event.register(ClientPerspectiveController.KEY_PIN);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands the sprite set to the Provider constructor, so every shimmer
        // particle draws from it.
        event.registerSpriteSet(ModParticles.DREAM_SHIMMER.get(), DreamShimmerParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Drawn just above the crosshair layer under the id valnetix_hud.
        event.registerAbove(VanillaGuiOverlay.CROSSHAIR.id(), "valnetix_hud", ValnetixHudOverlay.OVERLAY);
    }
}
