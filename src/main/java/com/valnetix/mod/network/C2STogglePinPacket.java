/*
 * Asks the server to toggle the pin of the object under the client's view, or to drop the held
 * object pinned. Carries the client's eye position and look vector, which
 * PerspectiveGrabManager.handleTogglePin validates on the server thread.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.core.PerspectiveGrabManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record C2STogglePinPacket(double eyeX, double eyeY, double eyeZ,
                                 double lookX, double lookY, double lookZ) {

    public static C2STogglePinPacket of(Vec3 eye, Vec3 look) {
        return new C2STogglePinPacket(eye.f_82479_, eye.f_82480_, eye.f_82481_,
                look.f_82479_, look.f_82480_, look.f_82481_);
    }

    public static void encode(C2STogglePinPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.eyeX);
        buf.writeDouble(msg.eyeY);
        buf.writeDouble(msg.eyeZ);
        buf.writeDouble(msg.lookX);
        buf.writeDouble(msg.lookY);
        buf.writeDouble(msg.lookZ);
    }

    public static C2STogglePinPacket decode(FriendlyByteBuf buf) {
        return new C2STogglePinPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(C2STogglePinPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                PerspectiveGrabManager.handleTogglePin(player,
                        new Vec3(msg.eyeX, msg.eyeY, msg.eyeZ), new Vec3(msg.lookX, msg.lookY, msg.lookZ));
            }
        });
        ctx.setPacketHandled(true);
    }
}
