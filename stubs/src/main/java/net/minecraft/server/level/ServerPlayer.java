/* The stand-in of Minecraft's ServerPlayer, for building and running this mod here. */
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** Set by the ServerGamePacketListenerImpl constructor. */
    public ServerGamePacketListenerImpl connection;
    private int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Prints "[chat] text" for the host (text is Component.getString for now). */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }

    /** Moves at once, without interpolation from the old position. */
    public void teleportTo(double x, double y, double z) {
        m_6034_(x, y, z);
        setOldPosAndRot();
    }
}
