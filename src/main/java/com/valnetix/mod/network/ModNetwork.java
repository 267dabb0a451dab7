/*
 * Owns the one SimpleChannel used by every packet here and registers each packet type's encoder,
 * decoder and handler on it. register() must run before any of these packets is sent or received.
 * Both sides must register the same classes in the same order, because ids come from a running
 * counter.
 */
package com.valnetix.mod.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central registry for all custom network packets.
 *
 * Packet IDs are assigned in registration order and MUST NOT change between
 * client and server builds.
 */
public final class ModNetwork {

    /**
     * Both acceptance predicates compare against this exact string, so a peer whose version string
     * differs fails the equals check on this channel.
     */
    private static final String PROTOCOL_VERSION = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("valnetix", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    // ── Registration ─────────────────────────────────────────────────────────

    private static int packetId = 0;

    /**
     * Ids follow call order: GrabOrDrop 0, HoldSync 1, RotateHeld 2, AdjustRatio 3, TogglePin 4,
     * HeldState 5, PerceptionEffect 6. packetId is never reset, so a second call would register
     * the same classes again under ids 7 to 13.
     */
    public static void register() {

        // ── Client -> Server ─────────────────────────────────────────────────

        CHANNEL.registerMessage(packetId++,
                C2SGrabOrDropPacket.class,
                C2SGrabOrDropPacket::encode,
                C2SGrabOrDropPacket::decode,
                C2SGrabOrDropPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++,
                C2SHoldSyncPacket.class,
                C2SHoldSyncPacket::encode,
                C2SHoldSyncPacket::decode,
                C2SHoldSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++,
                C2SRotateHeldPacket.class,
                C2SRotateHeldPacket::encode,
                C2SRotateHeldPacket::decode,
                C2SRotateHeldPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // The Optional direction argument limits each type to the travel direction given, here
        // client to server.
        CHANNEL.registerMessage(packetId++,
                C2SAdjustRatioPacket.class,
                C2SAdjustRatioPacket::encode,
                C2SAdjustRatioPacket::decode,
                C2SAdjustRatioPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++,
                C2STogglePinPacket.class,
                C2STogglePinPacket::encode,
                C2STogglePinPacket::decode,
                C2STogglePinPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Server -> Client ─────────────────────────────────────────────────

        CHANNEL.registerMessage(packetId++,
                S2CHeldStatePacket.class,
                S2CHeldStatePacket::encode,
                S2CHeldStatePacket::decode,
                S2CHeldStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Server-to-client types come after all client-to-server ones. Inserting a registration
        // earlier in this method shifts the ids of everything after it.
        CHANNEL.registerMessage(packetId++,
                S2CPerceptionEffectPacket.class,
                S2CPerceptionEffectPacket::encode,
                S2CPerceptionEffectPacket::decode,
                S2CPerceptionEffectPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Not instantiable; the class only holds static state.
     */
    private ModNetwork() {}
}
