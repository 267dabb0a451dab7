/*
 * Carries a grab or drop request from client to server: the action, whether the drop should snap
 * back into a block, and the client's eye position and look vector. On the server thread it hands
 * them to PerspectiveGrabManager.handleAction for the sender, which validates both vectors.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.core.PerspectiveGrabManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record C2SGrabOrDropPacket(Action action, boolean sneakSnap,
                                  double eyeX, double eyeY, double eyeZ,
                                  double lookX, double lookY, double lookZ) {

    public enum Action { GRAB, DROP, DROP_PINNED }

    public static C2SGrabOrDropPacket of(Action action, boolean sneakSnap, Vec3 eye, Vec3 look) {
        return new C2SGrabOrDropPacket(action, sneakSnap, eye.f_82479_, eye.f_82480_, eye.f_82481_,
                look.f_82479_, look.f_82480_, look.f_82481_);
    }

    public static void encode(C2SGrabOrDropPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action.ordinal());
        buf.writeBoolean(msg.sneakSnap);
        buf.writeDouble(msg.eyeX);
        buf.writeDouble(msg.eyeY);
        buf.writeDouble(msg.eyeZ);
        buf.writeDouble(msg.lookX);
        buf.writeDouble(msg.lookY);
        buf.writeDouble(msg.lookZ);
    }

    public static C2SGrabOrDropPacket decode(FriendlyByteBuf buf) {
        Action[] actions = Action.values();
        return new C2SGrabOrDropPacket(actions[Math.floorMod(buf.readByte(), actions.length)], buf.readBoolean(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(C2SGrabOrDropPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                PerspectiveGrabManager.handleAction(player, msg.action, msg.sneakSnap,
                        new Vec3(msg.eyeX, msg.eyeY, msg.eyeZ), new Vec3(msg.lookX, msg.lookY, msg.lookZ));
            }
        });
        ctx.setPacketHandled(true);
    }
}
