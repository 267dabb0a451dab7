/*
 * Carries one double of scroll notches from client to server. On the server thread it hands a
 * bounded value to PerspectiveGrabManager.adjustHeldRatio for the sending player.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.core.PerspectiveGrabManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: scroll-wheel angular-ratio nudge for the held object.
 */
public record C2SAdjustRatioPacket(double scrollNotches) {

    public static void encode(C2SAdjustRatioPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.scrollNotches);
    }

    public static C2SAdjustRatioPacket decode(FriendlyByteBuf buf) {
        return new C2SAdjustRatioPacket(buf.readDouble());
    }

    public static void handle(C2SAdjustRatioPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The finite check must come first, because Math.min and Math.max pass NaN through
            // unchanged. Infinities are also dropped here instead of being pinned to the bounds.
            if (player == null || !Double.isFinite(msg.scrollNotches())) return;
            // Example: 12.5 becomes 5.0, -7.0 becomes -5.0, and 0.5 stays 0.5.
            double clamped = Math.max(-5.0, Math.min(5.0, msg.scrollNotches()));
            PerspectiveGrabManager.adjustHeldRatio(player, clamped);
        });
        ctx.setPacketHandled(true);
    }
}
