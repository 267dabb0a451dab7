/*
 * Checks that five network packets survive an encode then decode round trip. All of them are
 * written back to back into one Netty-backed buffer and read back in the same order, and each
 * result is compared with the original through the packet's equals.
 */
package com.valnetix.mod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PacketRoundTripTest {

    @Test
    void everyPacketDecodesWhatItEncodes() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        C2SGrabOrDropPacket grab = C2SGrabOrDropPacket.of(C2SGrabOrDropPacket.Action.DROP_PINNED, true,
                new Vec3(1.5, 65.62, -3.25), new Vec3(0, -0.5, 0.866));
        C2STogglePinPacket pin = C2STogglePinPacket.of(new Vec3(-7, 70, 2), new Vec3(1, 0, 0));
        C2SHoldSyncPacket sync = new C2SHoldSyncPacket(0.1, -0.2, 0.97);
        S2CPerceptionEffectPacket impact = S2CPerceptionEffectPacket.impact(1, 2, 3, 3f, 0.9f, 300, 1.5f, 1.5f);
        S2CHeldStatePacket held = new S2CHeldStatePacket(true, 42, 0.37);

        // All packets share one buffer, so a decoder that reads too few or too many bytes shifts
        // every later read. The decode order below must match this encode order.
        C2SGrabOrDropPacket.encode(grab, buf);
        C2STogglePinPacket.encode(pin, buf);
        C2SHoldSyncPacket.encode(sync, buf);
        S2CPerceptionEffectPacket.encode(impact, buf);
        S2CHeldStatePacket.encode(held, buf);

        assertEquals(grab, C2SGrabOrDropPacket.decode(buf));
        assertEquals(pin, C2STogglePinPacket.decode(buf));
        assertEquals(sync, C2SHoldSyncPacket.decode(buf));
        assertEquals(impact, S2CPerceptionEffectPacket.decode(buf));
        assertEquals(held, S2CHeldStatePacket.decode(buf));
        // No bytes left over shows that the decoders together consumed exactly what the encoders
        // wrote.
        assertEquals(0, buf.readableBytes());
    }
}
