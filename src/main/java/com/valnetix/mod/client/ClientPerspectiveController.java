/*
 * Client-side controller for grabbing, scaling, rotating and pinning perspective objects, driven
 * by Forge client events. Input handlers (ticks, clicks, scrolls, key mappings) send grab, drop,
 * rotate, pin, ratio and look-sync packets to the server, and also update the held state locally
 * for immediate feedback. The server confirms or corrects that state through onServerHeldState.
 * The renderer calls computeLiveRenderPlacement to get the held object's eased placement, which
 * also refreshes the predicted scale that the tick handler uses for scale-change audio. Server
 * perception-effect packets arrive at handlePerceptionEffect, which plays sounds, spawns particles
 * and raises the shake and FOV state that the two viewport handlers apply and decay each frame.
 */
package com.valnetix.mod.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveMath;
import com.valnetix.mod.core.PerspectivePlacementHelper;
import com.valnetix.mod.core.PerspectiveRaycast;
import com.valnetix.mod.entity.PerspectiveObjectEntity;
import com.valnetix.mod.item.SomnasculptFocusItem;
import com.valnetix.mod.network.C2SAdjustRatioPacket;
import com.valnetix.mod.network.C2SGrabOrDropPacket;
import com.valnetix.mod.network.C2SHoldSyncPacket;
import com.valnetix.mod.network.C2SRotateHeldPacket;
import com.valnetix.mod.network.C2STogglePinPacket;
import com.valnetix.mod.network.ModNetwork;
import com.valnetix.mod.network.S2CPerceptionEffectPacket;
import com.valnetix.mod.registry.ModParticles;
import com.valnetix.mod.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientPerspectiveController {

    /**
     * Key mappings are public so they can be registered elsewhere; all four use the in-game
     * conflict context and share one category.
     */
    public static final KeyMapping KEY_GRAB =
            new KeyMapping("key.valnetix.grab", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_G, "key.categories.valnetix");
    public static final KeyMapping KEY_TOGGLE_MODE =
            new KeyMapping("key.valnetix.toggle_mode", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_P, "key.categories.valnetix");
    public static final KeyMapping KEY_ROTATE =
            new KeyMapping("key.valnetix.rotate", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_R, "key.categories.valnetix");
    public static final KeyMapping KEY_PIN =
            new KeyMapping("key.valnetix.pin", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_V, "key.categories.valnetix");

    /**
     * Toggled by KEY_TOGGLE_MODE; while true, isFocusActive is true whatever the player holds.
     */
    private static boolean valnetixMode = false;
    /**
     * holding and heldEntityId are set optimistically by sendDrop and overwritten by
     * onServerHeldState; -1 means no entity.
     */
    private static boolean holding = false;
    private static int heldEntityId = -1;
    /**
     * Angular ratio used to solve placement; changed locally by scrolling and replaced by every
     * server held-state update.
     */
    private static double heldAngularRatio = 0.25;

    /**
     * Set after a click is consumed for a grab or drop, so that later attack or use triggers are
     * cancelled until the button is seen released in onClientTick.
     */
    private static boolean waitForAttackRelease = false;
    private static boolean waitForUseRelease = false;
    /**
     * Wall-clock deadline before which grabs, attacks and uses are ignored, set 210 ms ahead by
     * each drop.
     */
    private static long dropLockUntilMs = 0L;
    /**
     * Previous tick's grab-key state, used for press and release edge detection in hold-to-grab
     * mode.
     */
    private static boolean wasGrabKeyDown = false;
    /**
     * True when the current hold started from the attack button, so releasing that button drops
     * the object in hold-to-grab mode.
     */
    private static boolean heldViaAttackButton = false;

    /**
     * Pose at grab time, eased away from during the first 115 ms of a hold.
     */
    private static Vec3 grabStartPos = Vec3.f_82478_;
    private static double grabStartScale = 1.0;
    private static long grabStartTimeMs = 0L;

    /**
     * Scale at which the last scale-shift sound played; the hum fires again only after the scale
     * departs from this by a large enough ratio.
     */
    private static double lastScaleForHum = 1.0;
    private static long lastScaleHumMs = 0L;
    private static long lastScrollSoundMs = 0L;

    /**
     * Written by computeLiveRenderPlacement each time it runs and read by the tick, scroll and
     * audio code.
     */
    private static float livePredictedScale = 1.0f;
    private static boolean livePlacementValid = true;
    private static PerspectiveRaycast.Target currentHover = PerspectiveRaycast.Target.MISS;

    // Screen-shake state, consumed in onCameraAngles
    private static float shakeTrauma = 0f;
    private static float shakeTime = 0f;

    // Subtle FOV pulse
    private static float fovPulse = 0f;
    private static float currentFovOffset = 0f;

    /**
     * Static-only holder; never instantiated.
     */
    private ClientPerspectiveController() {}

    public static boolean isValnetixMode() {
        return valnetixMode;
    }

    /**
     * Returns false for a null player; otherwise true in valnetix mode or when the item from
     * player.m_21205_() is a SomnasculptFocusItem.
     */
    public static boolean isFocusActive(@Nullable LocalPlayer player) {
        if (player == null) {
            return false;
        }
        return valnetixMode || player.m_21205_().m_41720_() instanceof SomnasculptFocusItem;
    }

    public static boolean isHolding() {
        return holding;
    }

    public static int getHeldEntityId() {
        return heldEntityId;
    }

    public static float getLivePredictedScale() {
        return livePredictedScale;
    }

    public static boolean isLivePlacementValid() {
        return livePlacementValid;
    }

    public static PerspectiveRaycast.Target getCurrentHover() {
        return currentHover;
    }

    /**
     * Returns null when not holding, when there is no level, or when the id does not resolve to a
     * PerspectiveObjectEntity, for example before the entity reaches the client.
     */
    @Nullable
    public static PerspectiveObjectEntity getHeldEntity() {
        Minecraft mc = Minecraft.m_91087_();
        if (!holding || mc.f_91073_ == null) {
            return null;
        }
        Entity e = mc.f_91073_.m_6815_(heldEntityId);
        return e instanceof PerspectiveObjectEntity p ? p : null;
    }

    /**
     * Applies the server's authoritative held state. A repeat confirmation for the entity already
     * held updates only the ratio and returns early, so the grab-start pose, timer and FOV pulse
     * are not reset mid-hold.
     */
    public static void onServerHeldState(boolean nowHolding, int entityId, double angularRatio) {
        Minecraft mc = Minecraft.m_91087_();
        boolean sameHeldEntity = nowHolding && holding && entityId == heldEntityId;
        holding = nowHolding;
        heldEntityId = entityId;
        heldAngularRatio = angularRatio;
        if (sameHeldEntity) {
            return;
        }
        // A new grab records the entity's current position and scale as the ease origin. If the
        // entity is not yet known on the client, the player's eye position and scale 1 are used
        // instead.
        if (nowHolding && mc.f_91073_ != null) {
            Entity e = mc.f_91073_.m_6815_(entityId);
            if (e instanceof PerspectiveObjectEntity p) {
                grabStartPos = p.m_20182_();
                grabStartScale = p.getObjectScale();
                livePredictedScale = p.getObjectScale();
                lastScaleForHum = p.getObjectScale();
            } else {
                grabStartPos = mc.f_91074_ != null ? mc.f_91074_.m_146892_() : Vec3.f_82478_;
                grabStartScale = 1.0;
                livePredictedScale = 1f;
                lastScaleForHum = 1.0;
            }
            grabStartTimeMs = System.currentTimeMillis();
            // A positive pulse widens the FOV on grab and a negative one narrows it on release;
            // onComputeFov decays both.
            if (ValnetixConfig.CLIENT.subtleFovPulse.get()) {
                fovPulse = 1.25f;
            }
        } else {
            heldViaAttackButton = false;
            if (ValnetixConfig.CLIENT.subtleFovPulse.get()) {
                fovPulse = -1f;
            }
        }
    }

    /**
     * Does nothing while the post-drop lock is active. Otherwise it sends the eye position and the
     * normalized look vector so the server can choose a target; holding is not set here and waits
     * for the server reply.
     */
    private static void sendGrab(LocalPlayer player) {
        if (System.currentTimeMillis() < dropLockUntilMs) {
            return;
        }
        Vec3 eye = player.m_20299_(1f);
        Vec3 look = player.m_20252_(1f).m_82541_();
        ModNetwork.CHANNEL.sendToServer(C2SGrabOrDropPacket.of(C2SGrabOrDropPacket.Action.GRAB, false, eye, look));
    }

    /**
     * Clears the held state immediately rather than waiting for the server, and starts a 210 ms
     * lock so the click that dropped cannot re-grab at once. The value of player.m_6144_() travels
     * with the packet.
     */
    private static void sendDrop(LocalPlayer player, boolean pinned) {
        Vec3 eye = player.m_20299_(1f);
        Vec3 look = player.m_20252_(1f).m_82541_();
        C2SGrabOrDropPacket.Action action = pinned ? C2SGrabOrDropPacket.Action.DROP_PINNED : C2SGrabOrDropPacket.Action.DROP;
        ModNetwork.CHANNEL.sendToServer(C2SGrabOrDropPacket.of(action, player.m_6144_(), eye, look));
        holding = false;
        heldEntityId = -1;
        heldViaAttackButton = false;
        dropLockUntilMs = System.currentTimeMillis() + 210L;
    }

    /**
     * Called with a partial tick for smooth rendering. Without a player or level it returns the
     * entity's own geometric centre, its current scale, distance 3.0 and valid=true.
     */
    public static PerspectiveMath.PlacementResult computeLiveRenderPlacement(PerspectiveObjectEntity entity, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            Vec3 center = entity.getGeometricCenter();
            return new PerspectiveMath.PlacementResult(center, entity.m_20186_(), 3.0, entity.getObjectScale(), true);
        }
        Vec3 eyePos = player.m_20299_(partialTick);
        Vec3 lookDir = player.m_20252_(partialTick).m_82541_();
        // Placement is solved each call from the current eye and look direction, using the
        // client's predicted ratio rather than waiting for the server.
        PerspectiveMath.PlacementResult solved = PerspectivePlacementHelper.solveForPlayer(
                mc.f_91073_, player, entity, eyePos, lookDir, heldAngularRatio,
                entity.getPerspectiveShape(), entity.getYawSteps());

        long elapsed = System.currentTimeMillis() - grabStartTimeMs;
        double targetX = solved.center().f_82479_;
        double targetBottomY = solved.bottomY();
        double targetZ = solved.center().f_82481_;
        double targetScale = solved.scale();
        // Ease from the grab start position over the first 115 ms of holding
        if (elapsed >= 0 && elapsed < 115 && grabStartPos != Vec3.f_82478_) {
            // Cubic ease-out: at 57.5 ms t=0.5, so ease = 1 - 0.5^3 = 0.875 and the pose is
            // already mostly at the solved target. The reference comparison skips easing when
            // grabStartPos is still the shared Vec3.f_82478_ constant.
            double t = elapsed / 115.0;
            double ease = 1.0 - Math.pow(1.0 - t, 3.0);
            targetX = Mth.m_14139_(ease, grabStartPos.f_82479_, targetX);
            targetBottomY = Mth.m_14139_(ease, grabStartPos.f_82480_, targetBottomY);
            targetZ = Mth.m_14139_(ease, grabStartPos.f_82481_, targetZ);
            targetScale = Mth.m_14139_(ease, grabStartScale, targetScale);
        }
        // These side effects feed the tick handler's scale-change hum and the getters used by
        // other client code.
        livePredictedScale = (float) targetScale;
        livePlacementValid = solved.valid();
        // The solver gives a bottom Y, so the centre is lifted by half the scaled height; base
        // height 1 at scale 2 gives halfH 1 and centre Y = bottom + 1.
        double halfH = entity.getPerspectiveShape().getBaseHeight() * targetScale * 0.5;
        return new PerspectiveMath.PlacementResult(
                new Vec3(targetX, targetBottomY + halfH, targetZ),
                targetBottomY, solved.distance(), targetScale, solved.valid());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticks fire in two phases; acting only on END handles input once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no player or level, all held and wait state is cleared so a stale hold cannot
        // survive leaving a world.
        if (player == null || mc.f_91073_ == null) {
            holding = false;
            heldEntityId = -1;
            waitForAttackRelease = false;
            waitForUseRelease = false;
            currentHover = PerspectiveRaycast.Target.MISS;
            return;
        }

        boolean attackDown = mc.f_91066_.f_92096_.m_90857_();
        boolean useDown = mc.f_91066_.f_92095_.m_90857_();
        // Releasing attack ends an attack-started hold in hold-to-grab mode and clears the wait
        // flag, which re-enables attack triggers.
        if (!attackDown) {
            if (heldViaAttackButton && holding && ValnetixConfig.CLIENT.holdToGrab.get()) {
                sendDrop(player, false);
            }
            waitForAttackRelease = false;
            heldViaAttackButton = false;
        }
        if (!useDown) {
            waitForUseRelease = false;
        }

        // Each while loop drains every accumulated press, so several presses within one tick each
        // take effect.
        while (KEY_TOGGLE_MODE.m_90859_()) {
            valnetixMode = !valnetixMode;
            Component msg = Component.m_237115_(valnetixMode
                    ? "message.valnetix.mode_on"
                    : "message.valnetix.mode_off")
                    .m_130940_(valnetixMode ? ChatFormatting.AQUA : ChatFormatting.GRAY);
            player.m_5661_(msg, true);
            mc.f_91073_.m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    valnetixMode ? ModSounds.GRAB.get() : ModSounds.RELEASE.get(),
                    SoundSource.PLAYERS, 0.45f, valnetixMode ? 1.25f : 0.85f, false);
        }

        while (KEY_ROTATE.m_90859_()) {
            if (holding) {
                // Rotation direction is -1 when player.m_6144_() is true, otherwise +1.
                int dir = player.m_6144_() ? -1 : 1;
                ModNetwork.CHANNEL.sendToServer(new C2SRotateHeldPacket(dir));
            }
        }

        while (KEY_PIN.m_90859_()) {
            // Pinning while holding drops the object pinned; otherwise the server is asked to
            // toggle the pin on whatever the look ray selects.
            if (mc.f_91080_ == null && ValnetixConfig.COMMON.allowGravityFreeze.get()) {
                if (holding) {
                    sendDrop(player, true);
                } else {
                    ModNetwork.CHANNEL.sendToServer(C2STogglePinPacket.of(
                            player.m_20299_(1f), player.m_20252_(1f).m_82541_()));
                }
            }
        }

        boolean holdMode = ValnetixConfig.CLIENT.holdToGrab.get();
        // In hold mode only the key's edges count: a press grabs and a release drops. Queued
        // presses are drained so they cannot fire later if the mode is switched.
        if (holdMode) {
            boolean down = KEY_GRAB.m_90857_();
            if (down && !wasGrabKeyDown && !holding && mc.f_91080_ == null) {
                sendGrab(player);
            } else if (!down && wasGrabKeyDown && holding) {
                sendDrop(player, false);
            }
            wasGrabKeyDown = down;
            while (KEY_GRAB.m_90859_()) {
                // drain accumulated presses while hold-to-grab is active
            }
        } else {
            // In toggle mode each press drops if holding and grabs otherwise; presses made while
            // mc.f_91080_ is set are consumed and ignored.
            while (KEY_GRAB.m_90859_()) {
                if (mc.f_91080_ != null) {
                    continue;
                }
                if (holding) {
                    sendDrop(player, false);
                } else {
                    sendGrab(player);
                }
            }
        }

        if (holding) {
            PerspectiveObjectEntity heldEntity = getHeldEntity();
            // The held entity may not have reached the client yet, so the hold is abandoned only
            // once it is still missing or flagged 1200 ms after the grab started.
            if (heldEntity == null || heldEntity.m_213877_()) {
                if (System.currentTimeMillis() - grabStartTimeMs > 1200L) {
                    holding = false;
                    heldEntityId = -1;
                }
            } else {
                // The look vector is sent every tick while holding so the server can move the
                // object with the view.
                Vec3 look = player.m_20154_().m_82541_();
                ModNetwork.CHANNEL.sendToServer(new C2SHoldSyncPacket(look.f_82479_, look.f_82480_, look.f_82481_));
                // Symmetric ratio of the predicted scale to the last hum scale, each divisor
                // floored at 0.04 to avoid division by zero. Going from 1.0 to 1.5 gives 1.5 and
                // going from 1.5 to 1.0 also gives 1.5.
                double scaleRatio = Math.max(livePredictedScale / Math.max(0.04, lastScaleForHum),
                        lastScaleForHum / Math.max(0.04, livePredictedScale));
                long now = System.currentTimeMillis();
                // The hum needs a change beyond 1.42x and at least 360 ms since the last one; the
                // new scale becomes the reference, so steady scaling produces a series of spaced
                // sounds.
                if (scaleRatio > 1.42 && (now - lastScaleHumMs) > 360L) {
                    boolean growing = livePredictedScale > lastScaleForHum;
                    lastScaleForHum = livePredictedScale;
                    lastScaleHumMs = now;
                    float pitch = PerspectiveMath.computeAudioPitchForScale(livePredictedScale);
                    mc.f_91073_.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            ModSounds.SCALE_SHIFT.get(), SoundSource.PLAYERS, 0.22f,
                            Mth.m_14036_(pitch * (growing ? 0.92f : 1.12f), 0.38f, 1.85f), false);
                    spawnCornerShimmer(heldEntity, 4);
                }
            }
            // No hover target is kept while holding, so hover feedback is hidden.
            currentHover = PerspectiveRaycast.Target.MISS;
        } else if (mc.f_91080_ == null) {
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_().m_82541_();
            PerspectiveRaycast.Target hit = PerspectiveRaycast.pickTarget(mc.f_91073_, player, eye, look);
            // When not holding, only entity hits are kept as hover targets unless focus is active,
            // in which case any pick result is kept.
            if (hit.type() == PerspectiveRaycast.TargetType.ENTITY || isFocusActive(player)) {
                currentHover = hit;
            } else {
                currentHover = PerspectiveRaycast.Target.MISS;
            }
        } else {
            currentHover = PerspectiveRaycast.Target.MISS;
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Scroll adjusts scale only while holding in-world with no mc.f_91080_ and with the common
        // config allowing it; near-zero deltas are ignored.
        if (!holding || player == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            return;
        }
        if (!ValnetixConfig.COMMON.allowScrollScaleAdjust.get()) {
            return;
        }
        double delta = event.getScrollDelta();
        if (Math.abs(delta) < 0.0001) {
            return;
        }
        // Cancelled before the entity lookup, so while holding the scroll is consumed even if the
        // held entity has not resolved.
        event.setCanceled(true);
        PerspectiveObjectEntity held = getHeldEntity();
        if (held != null) {
            // The ratio is predicted locally with the same helper and the shape, and only the raw
            // delta goes to the server. If clamping leaves the ratio unchanged, nothing is sent
            // and no sound plays.
            double updated = PerspectiveMath.adjustAngularRatio(heldAngularRatio, delta, held.getPerspectiveShape());
            if (Math.abs(updated - heldAngularRatio) > 1e-6) {
                heldAngularRatio = updated;
                ModNetwork.CHANNEL.sendToServer(new C2SAdjustRatioPacket(delta));
                long now = System.currentTimeMillis();
                // The tick sound is throttled to one per 45 ms; its pitch follows the predicted
                // scale, raised 8% for positive deltas and lowered 8% otherwise, clamped to 0.50
                // to 1.85.
                if ((now - lastScrollSoundMs) > 45L) {
                    lastScrollSoundMs = now;
                    float pitch = Mth.m_14036_(PerspectiveMath.computeAudioPitchForScale(livePredictedScale) *
                            (delta > 0 ? 1.08f : 0.92f), 0.50f, 1.85f);
                    mc.f_91073_.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            ModSounds.SCROLL_TICK.get(), SoundSource.PLAYERS, 0.30f, pitch, false);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMouseInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            return;
        }

        // Every branch that consumes a click also suppresses the hand swing, so grabbing and
        // dropping show no attack or use animation.
        long now = System.currentTimeMillis();
        boolean focusMode = isFocusActive(player);
        if (event.isAttack()) {
            // Attacks are swallowed while waiting for release or within the drop lock, so a held
            // button cannot chain drop and grab.
            if (waitForAttackRelease || now < dropLockUntilMs) {
                event.setCanceled(true);
                event.setSwingHand(false);
                return;
            }
            if (holding) {
                event.setCanceled(true);
                event.setSwingHand(false);
                waitForAttackRelease = true;
                sendDrop(player, false);
                return;
            }
            // Without focus the attack passes through unchanged. With focus it starts a grab and
            // marks it as attack-held, so releasing the button can drop in hold-to-grab mode.
            if (focusMode) {
                event.setCanceled(true);
                event.setSwingHand(false);
                waitForAttackRelease = true;
                heldViaAttackButton = true;
                sendGrab(player);
            }
            return;
        }

        if (event.isUseItem()) {
            if (waitForUseRelease || now < dropLockUntilMs) {
                event.setCanceled(true);
                event.setSwingHand(false);
                return;
            }
            // While holding, use rotates instead of using an item, once per press because of
            // waitForUseRelease.
            if (holding) {
                event.setCanceled(true);
                event.setSwingHand(false);
                waitForUseRelease = true;
                int dir = player.m_6144_() ? -1 : 1;
                ModNetwork.CHANNEL.sendToServer(new C2SRotateHeldPacket(dir));
            } else if (focusMode) {
                event.setCanceled(true);
                event.setSwingHand(false);
                waitForUseRelease = true;
                sendGrab(player);
            } else if (player.m_21205_().m_41619_() && !player.m_6144_()
                    && currentHover.type() == PerspectiveRaycast.TargetType.ENTITY) {
                event.setCanceled(true);
                event.setSwingHand(false);
                waitForUseRelease = true;
                sendGrab(player);
            }
            return;
        }

        // Pick-block while holding drops the object pinned, if the common config allows gravity
        // freeze.
        if (event.isPickBlock() && holding && ValnetixConfig.COMMON.allowGravityFreeze.get()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            sendDrop(player, true);
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Does nothing once trauma has decayed to 0.001 or below, leaving the camera untouched.
        if (!ValnetixConfig.CLIENT.impactScreenShake.get() || shakeTrauma <= 0.001f) {
            return;
        }
        // The time step is capped at 0.05. At that step the shake phase advances by 2.1 and trauma
        // falls by 0.105, so trauma 1.0 fades in about ten steps.
        float dt = (float) Math.min(0.05, Minecraft.m_91087_().m_91297_() * 0.05);
        shakeTime += dt * 42f;
        shakeTrauma = Math.max(0f, shakeTrauma - dt * 2.1f);
        // Squaring trauma makes the shake fall off quickly: trauma 0.5 gives a quarter of the
        // configured strength. Different frequencies on yaw, pitch and roll keep the axes from
        // moving in step.
        float strength = shakeTrauma * shakeTrauma * ValnetixConfig.CLIENT.screenShakeStrength.get().floatValue();
        float yawShake = Mth.m_14031_(shakeTime * 1.13f) * 2.2f * strength;
        float pitchShake = Mth.m_14089_(shakeTime * 1.47f) * 1.8f * strength;
        float rollShake = Mth.m_14031_(shakeTime * 0.89f) * 1.5f * strength;
        event.setYaw(event.getYaw() + yawShake);
        event.setPitch(event.getPitch() + pitchShake);
        event.setRoll(event.getRoll() + rollShake);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (!ValnetixConfig.CLIENT.subtleFovPulse.get()) {
            return;
        }
        // fovPulse is pulled back toward 0 each frame and currentFovOffset follows it, so a grab
        // or release pulse rises and fades smoothly. Offsets of 0.01 or less are not applied.
        fovPulse = Mth.m_14179_(0.12f, fovPulse, 0f);
        currentFovOffset = Mth.m_14179_(0.22f, currentFovOffset, fovPulse);
        if (Math.abs(currentFovOffset) > 0.01f) {
            event.setFOV(event.getFOV() + currentFovOffset);
        }
    }

    /**
     * Kind codes come from the server: 0 grab, 1 release, 2 impact, 3 clone, 4 rotate, 5 blocked,
     * 6 pin. Unknown kinds are ignored, and most sound pitches derive from the object's scale.
     */
    public static void handlePerceptionEffect(S2CPerceptionEffectPacket fx) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        float pitch = PerspectiveMath.computeAudioPitchForScale(fx.scale());
        switch (fx.kind()) {
            case S2CPerceptionEffectPacket.KIND_GRAB -> {
                mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                        ModSounds.GRAB.get(), SoundSource.PLAYERS, 0.72f, pitch, false);
                spawnPerimeterShimmer(fx.x(), fx.y(), fx.z(), fx.halfWidth(), fx.halfDepth(), 10);
            }
            case S2CPerceptionEffectPacket.KIND_RELEASE -> {
                mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                        ModSounds.RELEASE.get(), SoundSource.PLAYERS, 0.72f, pitch, false);
                spawnPerimeterShimmer(fx.x(), fx.y(), fx.z(), fx.halfWidth(), fx.halfDepth(), 8);
            }
            case S2CPerceptionEffectPacket.KIND_IMPACT -> {
                float vol = PerspectiveMath.computeImpactVolume(fx.scale(), fx.intensity());
                // The impact sound tier is chosen by scale: below 0.7 small, below 2.2 medium,
                // otherwise giant; scale 1.5 picks medium.
                SoundEvent sound = fx.scale() < 0.7f
                        ? ModSounds.IMPACT_SMALL.get()
                        : fx.scale() < 2.2f ? ModSounds.IMPACT_MEDIUM.get() : ModSounds.IMPACT_GIANT.get();
                mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                        sound, SoundSource.BLOCKS, vol, pitch, false);
                BlockState state = Block.m_49803_(fx.blockStateId());
                // The block-state id is decoded and, unless m_60795_() is true, that block's sound
                // plays at 45% of the impact volume (capped at 1) with a dust ring.
                if (!state.m_60795_()) {
                    SoundType soundType = state.m_60827_();
                    mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                            soundType.m_56779_(), SoundSource.BLOCKS, Math.min(1f, vol * 0.45f), pitch, false);
                    spawnImpactDustRing(fx.x(), fx.y(), fx.z(), fx.halfWidth(), fx.halfDepth(), fx.scale(), state);
                }
                double dist = mc.f_91074_.m_20182_().m_82554_(new Vec3(fx.x(), fx.y(), fx.z()));
                float shake = PerspectiveMath.computeScreenShake(fx.scale(), fx.intensity(), dist);
                if (shake > 0.01f) {
                    // The new shake replaces trauma only if stronger, capped at 1.55, so
                    // overlapping impacts do not add up.
                    shakeTrauma = Math.min(1.55f, Math.max(shakeTrauma, shake));
                }
            }
            case S2CPerceptionEffectPacket.KIND_CLONE -> {
                mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                        ModSounds.CLONE.get(), SoundSource.PLAYERS, 0.85f, pitch, false);
                spawnPerimeterShimmer(fx.x(), fx.y(), fx.z(), fx.halfWidth(), fx.halfDepth(), 18);
            }
            case S2CPerceptionEffectPacket.KIND_ROTATE -> mc.f_91073_.m_7785_(
                    fx.x(), fx.y(), fx.z(),
                    ModSounds.ROTATE.get(), SoundSource.PLAYERS, 0.55f, Mth.m_14036_(pitch * 1.1f, 0.65f, 1.55f), false);
            case S2CPerceptionEffectPacket.KIND_BLOCKED -> mc.f_91073_.m_7785_(
                    fx.x(), fx.y(), fx.z(),
                    ModSounds.BLOCKED.get(), SoundSource.PLAYERS, 0.5f, 0.9f, false);
            case S2CPerceptionEffectPacket.KIND_PIN -> {
                // Intensity above 0.5 means pinned: the pitch is raised by 1.15 rather than
                // lowered by 0.82, then clamped to 0.5 to 1.75.
                boolean pinned = fx.intensity() > 0.5f;
                mc.f_91073_.m_7785_(fx.x(), fx.y(), fx.z(),
                        ModSounds.PIN.get(), SoundSource.BLOCKS, 0.78f, Mth.m_14036_(pitch * (pinned ? 1.15f : 0.82f), 0.5f, 1.75f), false);
                spawnPerimeterShimmer(fx.x(), fx.y(), fx.z(), fx.halfWidth(), fx.halfDepth(), 16);
            }
            default -> { }
        }
    }

    /**
     * Places count particles on an ellipse at 95% of the half-extents, each radius clamped to 0.18
     * to 14. A half-width of 0.1 still gives a 0.18 radius so tiny objects show a visible ring.
     * Angles are evenly spaced with up to 0.4 rad of jitter, and particles drift outward and
     * upward.
     */
    private static void spawnPerimeterShimmer(double cx, double cy, double cz, float hw, float hd, int count) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        RandomSource rand = mc.f_91073_.f_46441_;
        double rW = Mth.m_14008_(hw * 0.95, 0.18, 14.0);
        double rD = Mth.m_14008_(hd * 0.95, 0.18, 14.0);
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0 * i / count + rand.m_188500_() * 0.4;
            double px = cx + Math.cos(angle) * rW;
            double py = cy + (rand.m_188500_() - 0.5) * Mth.m_14008_(hw, 0.2, 3.0);
            double pz = cz + Math.sin(angle) * rD;
            mc.f_91073_.m_7106_(
                    ModParticles.DREAM_SHIMMER.get(),
                    px, py, pz,
                    Math.cos(angle) * 0.035,
                    0.02 + rand.m_188500_() * 0.03,
                    Math.sin(angle) * 0.035
            );
        }
    }

    /**
     * Particles are scattered at random points within the AABB from entity.m_20191_(), not only at
     * its corners, with a small random sideways drift and a fixed upward speed.
     */
    private static void spawnCornerShimmer(PerspectiveObjectEntity entity, int count) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        AABB box = entity.m_20191_();
        RandomSource rand = mc.f_91073_.f_46441_;
        for (int i = 0; i < count; i++) {
            double px = Mth.m_14139_(rand.m_188500_(), box.f_82288_, box.f_82291_);
            double py = Mth.m_14139_(rand.m_188500_(), box.f_82289_, box.f_82292_);
            double pz = Mth.m_14139_(rand.m_188500_(), box.f_82290_, box.f_82293_);
            mc.f_91073_.m_7106_(
                    ModParticles.DREAM_SHIMMER.get(),
                    px, py, pz,
                    (rand.m_188500_() - 0.5) * 0.03,
                    0.025,
                    (rand.m_188500_() - 0.5) * 0.03
            );
        }
    }

    private static void spawnImpactDustRing(
            double cx, double minY, double cz, float hw, float hd, float scale, BlockState state) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        RandomSource rand = mc.f_91073_.f_46441_;
        // Ring size grows with scale and is clamped to 6 to 72: scale 2 gives (int)(8 + 11) = 19,
        // and scale 12 would give 74, clamped to 72.
        int ringCount = Mth.m_14045_((int) (8 + scale * 5.5), 6, 72);
        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.f_123794_, state);
        for (int i = 0; i < ringCount; i++) {
            double angle = Math.PI * 2.0 * i / ringCount + (rand.m_188500_() - 0.5) * 0.2;
            double rx = Math.cos(angle);
            double rz = Math.sin(angle);
            double px = cx + rx * hw * (0.85 + rand.m_188500_() * 0.2);
            double pz = cz + rz * hd * (0.85 + rand.m_188500_() * 0.2);
            // Outward speed is 0.07 plus 0.035 per unit of scale, with the extra capped at 0.42:
            // scale 2 gives 0.14 and the maximum is 0.49.
            double speed = 0.07 + Math.min(0.42, scale * 0.035);
            mc.f_91073_.m_7106_(dust, px, minY + 0.08, pz,
                    rx * speed, 0.06 + rand.m_188500_() * 0.16, rz * speed);
            // The 2.2 threshold matches the giant impact tier; every third ring point then adds a
            // second, slower particle slightly higher.
            if (scale >= 2.2f && i % 3 == 0) {
                mc.f_91073_.m_7106_(ParticleTypes.f_123796_, px, minY + 0.14, pz,
                        rx * speed * 0.7, 0.05 + rand.m_188500_() * 0.08, rz * speed * 0.7);
            }
        }
    }
}
