/* The stand-in of Forge's PacketDistributor, for building and running this mod here. */
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, online) -> List.of(player));

    /** Every player in the point's dimension within its radius. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((point, online) -> {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : online) {
            // Every player in range is chosen here; Forge's TargetPoint can also name one player
            // to leave out, which this stub cannot.
            if (!Objects.equals(p.m_9236_().m_46472_(), point.dim)) continue;
            double dx = p.m_20185_() - point.x;
            double dy = p.m_20186_() - point.y;
            double dz = p.m_20189_() - point.z;
            if (dx * dx + dy * dy + dz * dz < point.r2) out.add(p);
        }
        return out;
    });

    private final BiFunction<T, Collection<ServerPlayer>, List<ServerPlayer>> selector;

    private PacketDistributor(BiFunction<T, Collection<ServerPlayer>, List<ServerPlayer>> selector) {
        this.selector = selector;
    }

    public PacketTarget with(Supplier<T> input) {
        // The supplier is read at once, when the target is made, whereas Forge reads it only when
        // the packet is sent.
        return new PacketTarget(this, input.get());
    }

    public static final class TargetPoint {
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r * r;
            this.dim = dim;
        }
    }

    /** A distributor with its argument: where one message goes. */
    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object argument;

        private PacketTarget(PacketDistributor<?> distributor, Object argument) {
            this.distributor = distributor;
            this.argument = argument;
        }

        /** The players, out of those online, this target reaches. */
        @SuppressWarnings("unchecked")
        public List<ServerPlayer> selectPlayers(Collection<ServerPlayer> online) {
            return ((PacketDistributor<Object>) distributor).selector.apply(argument, online);
        }
    }
}
