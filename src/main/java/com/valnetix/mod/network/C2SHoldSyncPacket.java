/*
 * Carries the client's current look direction while it holds an object. On the server thread it
 * becomes the sender's latest look through PerspectiveGrabManager.updateHeldLookVector.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.core.PerspectiveGrabManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Each look component is written and read as a double in x, y, z order, so encode and decode must
 * change together.
 */
public record C2SHoldSyncPacket(double x, double y, double z) {
    public static void encode(C2SHoldSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static C2SHoldSyncPacket decode(FriendlyByteBuf buf) {
        return new C2SHoldSyncPacket(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * The look update is deferred to the server thread through enqueueWork. If the context yields
     * no sender, the update is skipped and nothing else happens.
     */
    public static void handle(C2SHoldSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                PerspectiveGrabManager.updateHeldLookVector(player, new Vec3(msg.x, msg.y, msg.z));
            }
        });
        // This is set outside the queued work, so the packet counts as handled at once, before the
        // server thread applies the look.
        ctx.setPacketHandled(true);
    }
}
