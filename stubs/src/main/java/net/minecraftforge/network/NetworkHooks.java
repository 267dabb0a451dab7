/* The stand-in of Forge's NetworkHooks, for building and running this mod here. */
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    /** What a client needs to create its copy of an entity. */
    public record SpawnEntityPacket(EntityType<?> type, int id, UUID uuid, double x, double y, double z)
            implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity.m_6095_(), entity.m_19879_(), entity.m_20148_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }
}
