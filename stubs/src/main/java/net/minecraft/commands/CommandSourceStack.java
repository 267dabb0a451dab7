/* The stand-in of Minecraft's CommandSourceStack (a player running a command), for building and running this mod here. */
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** hasPermission(level) */
    public boolean m_6761_(int level) {
        return player.getPermissionLevel() >= level;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return (ServerLevel) player.m_9236_();
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return player.m_20182_();
    }

    /** getRotation: x = pitch, y = yaw in degrees. */
    public Vec2 m_81376_() {
        return new Vec2(player.getXRot(), player.getYRot());
    }

    /** sendSuccess(message, broadcastToOps): the message goes to the player's chat. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.sendSystemMessage(message.get());
    }
}
