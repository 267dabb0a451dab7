/* The stand-in of Minecraft's ServerGamePacketListenerImpl (a player's server connection; here only the floating kick), for building and running this mod here. */
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** Airborne ticks after which a floating player is kicked. */
    private static final int MAX_FLOATING_TICKS = 80;

    public ServerPlayer f_9743_;
    private boolean f_9736_;
    private int f_9737_;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
        player.connection = this;
    }

    /** Host: whether the player floats (is airborne without support) this tick; set before each tick(). */
    public void setClientIsFloating(boolean floating) {
        this.f_9736_ = floating;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void tick() {
        if (disconnected) return;
        if (f_9736_) {
            if (++f_9737_ > MAX_FLOATING_TICKS) {
                System.out.println("[kick] Flying is not enabled on this server");
                disconnected = true;
            }
        } else {
            f_9737_ = 0;
        }
    }
}
