/* The stand-in of Minecraft's LocalPlayer (the client's own player), for building and running this mod here. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(EntityType<?> type, ClientLevel level) {
        super(type, level);
    }
}
