/*
 * Tells the client whether the player is holding something, which entity id, and its angular
 * ratio. The handler forwards the three fields to ClientPerspectiveController.onServerHeldState on
 * the client's main thread.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.client.ClientPerspectiveController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record S2CHeldStatePacket(boolean holding, int entityId, double angularRatio) {
    public static void encode(S2CHeldStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.holding);
        buf.writeInt(msg.entityId);
        buf.writeDouble(msg.angularRatio);
    }

    /**
     * Reads in the same order encode writes: boolean, int, then double, 13 bytes in all. Changing
     * the order on only one side would misread every field.
     */
    public static S2CHeldStatePacket decode(FriendlyByteBuf buf) {
        return new S2CHeldStatePacket(buf.readBoolean(), buf.readInt(), buf.readDouble());
    }

    public static void handle(S2CHeldStatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor runs the nested supplier only on the client dist, so a dedicated server
        // never reaches the client controller.
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientPerspectiveController.onServerHeldState(msg.holding, msg.entityId, msg.angularRatio))
        );
        ctx.setPacketHandled(true);
    }
}
