/*
 * Describes one cosmetic effect for the client: a kind byte, a world position, the object's scale,
 * an effect-specific intensity, an optional block state id, and X/Z half extents. Static factories
 * fill the fields each kind uses and put fixed defaults in the rest. Encode and decode move the
 * nine fields in a fixed order. The handler passes the whole record to
 * ClientPerspectiveController.handlePerceptionEffect on the client.
 */
package com.valnetix.mod.network;

import com.valnetix.mod.client.ClientPerspectiveController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server {@literal ->} Client: spawn a transient cosmetic effect in the
 * player's perception layer.
 *
 * <p>The {@link #kind} byte selects the effect.</p>
 *
 * <p>Payload carries the object's scale and half extents on X/Z.</p>
 */
public record S2CPerceptionEffectPacket(
        byte kind,
        double x, double y, double z,
        float scale,
        float intensity, // effect-specific: speed for IMPACT, pinned state for PIN, 1.0 otherwise
        int blockStateId, // 0 when n/a
        float halfWidth,
        float halfDepth
) {
    /**
     * Each kind travels as its raw byte value in the first byte, so two kinds must never share a
     * number; the values currently run 0 to 6 with no gaps.
     */
    public static final byte KIND_GRAB            = 0;
    public static final byte KIND_RELEASE         = 1;
    public static final byte KIND_IMPACT          = 2;
    public static final byte KIND_CLONE           = 3;
    public static final byte KIND_ROTATE          = 4;
    /** Sent when an action is blocked. */
    public static final byte KIND_BLOCKED         = 5;
    /** Sent when a pin is planted or removed. */
    public static final byte KIND_PIN             = 6;

    /**
     * Grab, release and clone share one shape: intensity 1.0 and blockStateId 0, with the caller's
     * centre, scale and half extents.
     */
    public static S2CPerceptionEffectPacket grab(double cx, double cy, double cz,
                                                 float scale, float halfWidth, float halfDepth) {
        return new S2CPerceptionEffectPacket(KIND_GRAB, cx, cy, cz, scale, 1.0f, 0, halfWidth, halfDepth);
    }

    public static S2CPerceptionEffectPacket release(double cx, double cy, double cz,
                                                    float scale, float halfWidth, float halfDepth) {
        return new S2CPerceptionEffectPacket(KIND_RELEASE, cx, cy, cz, scale, 1.0f, 0, halfWidth, halfDepth);
    }

    /**
     * The only factory that passes a real block state id; it also puts the impact speed into
     * intensity.
     */
    public static S2CPerceptionEffectPacket impact(double cx, double cy, double cz,
                                                   float scale, float impactSpeed,
                                                   int blockStateId, float halfWidth, float halfDepth) {
        return new S2CPerceptionEffectPacket(KIND_IMPACT, cx, cy, cz, scale, impactSpeed, blockStateId, halfWidth, halfDepth);
    }

    public static S2CPerceptionEffectPacket cloneEffect(double cx, double cy, double cz,
                                                        float scale, float halfWidth, float halfDepth) {
        return new S2CPerceptionEffectPacket(KIND_CLONE, cx, cy, cz, scale, 1.0f, 0, halfWidth, halfDepth);
    }

    /**
     * Rotate and blocked take no extents and send 0.5 on both axes; blocked also fixes scale at 1.
     */
    public static S2CPerceptionEffectPacket rotate(double cx, double cy, double cz, float scale) {
        return new S2CPerceptionEffectPacket(KIND_ROTATE, cx, cy, cz, scale, 1.0f, 0, 0.5f, 0.5f);
    }

    public static S2CPerceptionEffectPacket blocked(double cx, double cy, double cz) {
        return new S2CPerceptionEffectPacket(KIND_BLOCKED, cx, cy, cz, 1f, 1f, 0, 0.5f, 0.5f);
    }

    public static S2CPerceptionEffectPacket pin(double cx, double cy, double cz,
                                                float scale, boolean nowPinned,
                                                float halfWidth, float halfDepth) {
        // The pinned flag is carried in intensity as 1f for pinned and 0f for unpinned, since the
        // record has no boolean field.
        return new S2CPerceptionEffectPacket(KIND_PIN, cx, cy, cz, scale, nowPinned ? 1f : 0f, 0, halfWidth, halfDepth);
    }

    /**
     * This order is the wire format: kind byte, three doubles, scale and intensity floats,
     * blockStateId through m_130130_, then the two half extents. Decode must read in exactly this
     * order.
     */
    public static void encode(S2CPerceptionEffectPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.kind);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.scale);
        buf.writeFloat(msg.intensity);
        buf.m_130130_(msg.blockStateId);
        buf.writeFloat(msg.halfWidth);
        buf.writeFloat(msg.halfDepth);
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads consume the buffer in the
     * order encode wrote it, with m_130242_ pairing with m_130130_.
     */
    public static S2CPerceptionEffectPacket decode(FriendlyByteBuf buf) {
        return new S2CPerceptionEffectPacket(
                buf.readByte(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(),
                buf.readFloat(),
                buf.m_130242_(),
                buf.readFloat(),
                buf.readFloat()
        );
    }

    /**
     * setPacketHandled sits outside the queued lambda, so the packet is marked handled on either
     * dist even though the effect itself only runs on the client.
     */
    public static void handle(S2CPerceptionEffectPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientPerspectiveController.handlePerceptionEffect(msg))
        );
        ctx.setPacketHandled(true);
    }
}
