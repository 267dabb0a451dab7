/* The stand-in of Forge's TickEvent, for building and running this mod here. */
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends Event {
    public enum Phase {
        START,
        END
    }

    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(LogicalSide side, Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    /** Fired twice per tick for each player, on the side whose level the player is in. */
    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(player.m_9236_().f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
            this.player = player;
        }
    }

    /** Fired twice per client tick. */
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(LogicalSide.CLIENT, phase);
        }
    }
}
