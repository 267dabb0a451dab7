/* The stand-in of Forge's NetworkEvent (its handler Context), for building and running this mod here. */
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    /** What a message handler sees: sending player (server side only) and the main-thread executor. */
    public static final class Context {
        private final ServerPlayer sender;
        private final Executor mainThread;
        private boolean packetHandled;

        public Context(ServerPlayer sender, Executor mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /** The player who sent a client-to-server message; null for server-to-client messages. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the receiving side's main thread; failures also complete the future exceptionally. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            mainThread.execute(() -> {
                try {
                    work.run();
                    future.complete(null);
                } catch (RuntimeException | Error e) {
                    future.completeExceptionally(e);
                    throw e;
                }
            });
            return future;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
