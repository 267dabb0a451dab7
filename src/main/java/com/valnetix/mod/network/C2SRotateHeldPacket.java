/*
 * Carries an int step count from client to server. On the server thread it turns that count into a
 * single rotation step for the sender's held object through PerspectiveGrabManager.rotateHeld.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.core.PerspectiveGrabManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SRotateHeldPacket(int deltaSteps) {
    public static void encode(C2SRotateHeldPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.deltaSteps);
    }

    public static C2SRotateHeldPacket decode(FriendlyByteBuf buf) {
        return new C2SRotateHeldPacket(buf.readInt());
    }

    public static void handle(C2SRotateHeldPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                // Clamp to +-1 so one packet maps to one rotation step on the server.
                int direction = msg.deltaSteps >= 0 ? 1 : -1;
                PerspectiveGrabManager.rotateHeld(player, direction);
            }
        });
        ctx.setPacketHandled(true);
    }
}
