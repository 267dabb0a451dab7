/* The stand-in of Forge's SimpleChannel, for building and running this mod here. */
package net.minecraftforge.network.simple;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /**
     * Carries encoded messages between the sides. The receiving side passes the bytes to
     * {@link #receive}. With no transport set, sending loops back: the message is decoded and
     * handled at once in this process, as if by one local client.
     */
    public interface Transport {
        void deliverToServer(SimpleChannel channel, byte[] data);

        void deliverToPlayer(SimpleChannel channel, ServerPlayer player, byte[] data);

        /** The server's online players, from which PacketDistributor targets are chosen. */
        Collection<ServerPlayer> players();
    }

    private record MessageType<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                  Optional<NetworkDirection> direction) {
    }

    private static volatile Transport transport;

    private final ResourceLocation name;
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
                         Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public static void setTransport(Transport newTransport) {
        transport = newTransport;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getNetworkVersion() {
        return networkVersion.get();
    }

    /** Client side: does this client accept the server's channel version? */
    public boolean clientAcceptsServerVersion(String serverVersion) {
        return clientAcceptedVersions.test(serverVersion);
    }

    /** Server side: does the server accept the client's channel version? */
    public boolean serverAcceptsClientVersion(String clientVersion) {
        return serverAcceptedVersions.test(clientVersion);
    }

    public synchronized int messageCount() {
        return byIndex.size();
    }

    public synchronized <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                                 Function<FriendlyByteBuf, M> decoder,
                                                 BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                                 Optional<NetworkDirection> networkDirection) {
        if (index < 0 || byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " is invalid or already used on channel " + name);
        }
        MessageType<M> type = new MessageType<>(index, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, type);
        byClass.put(messageType, type);
    }

    /** Client to server. */
    public <M> void sendToServer(M message) {
        byte[] data = encode(message, NetworkDirection.PLAY_TO_SERVER);
        Transport t = transport;
        if (t != null) {
            t.deliverToServer(this, data);
        } else {
            receive(data, NetworkDirection.PLAY_TO_SERVER, null, Runnable::run);
        }
    }

    /** Server to the players the target picks. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] data = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        Transport t = transport;
        if (t != null) {
            for (ServerPlayer player : target.selectPlayers(t.players())) {
                t.deliverToPlayer(this, player, data);
            }
        } else {
            receive(data, NetworkDirection.PLAY_TO_CLIENT, null, Runnable::run);
        }
    }

    /** Encodes a registered message as its varint index followed by the encoder's bytes. */
    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message, NetworkDirection direction) {
        MessageType<M> type;
        synchronized (this) {
            type = (MessageType<M>) byClass.get(message.getClass());
        }
        if (type == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName()
                    + " is not registered on channel " + name);
        }
        if (type.direction().isPresent() && type.direction().get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " is registered for "
                    + type.direction().get() + " and cannot be sent " + direction);
        }
        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(raw);
        buf.m_130130_(type.index());
        type.encoder().accept(message, buf);
        byte[] data = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), data);
        return data;
    }

    /**
     * Decodes and handles received bytes on the receiving side. sender is the sending player for
     * PLAY_TO_SERVER (null otherwise); mainThread runs the handler's enqueued work. Returns
     * whether the handler marked the packet handled; an unknown index or a message arriving
     * against its registered direction is refused (false).
     */
    public boolean receive(byte[] data, NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        int index = buf.m_130242_();
        MessageType<?> type;
        synchronized (this) {
            type = byIndex.get(index);
        }
        if (type == null || (type.direction().isPresent() && type.direction().get() != direction)) {
            return false;
        }
        return handle(type, buf, new NetworkEvent.Context(
                direction == NetworkDirection.PLAY_TO_SERVER ? sender : null, mainThread));
    }

    private static <M> boolean handle(MessageType<M> type, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = type.decoder().apply(buf);
        type.handler().accept(message, () -> context);
        return context.getPacketHandled();
    }
}
