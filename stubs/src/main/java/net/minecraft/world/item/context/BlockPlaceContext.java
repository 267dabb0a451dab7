/* The stand-in of Minecraft's BlockPlaceContext (who places a block where, with what), for building and running this mod here. */
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext {
    @Nullable
    private final Player player;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemInHand,
                             BlockHitResult hitResult) {
        this.player = player;
    }

    /** The horizontal direction the player looks along; NORTH without a player. */
    public Direction m_8125_() {
        if (player == null) {
            return Direction.NORTH;
        }
        Vec3 look = player.m_20154_();
        if (Math.abs(look.f_82479_) > Math.abs(look.f_82481_)) {
            return look.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        }
        return look.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
