/* The stand-in of Minecraft's Rotation (quarter turns about the vertical axis), for building and running this mod here. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** Turns a horizontal direction clockwise seen from above (NORTH -> EAST -> SOUTH -> WEST); UP and DOWN stay. */
    public Direction m_55954_(Direction dir) {
        if (dir.getAxis() == Direction.Axis.Y) return dir;
        Direction result = dir;
        for (int i = 0; i < quarterTurns; i++) {
            result = switch (result) {
                case NORTH -> Direction.EAST;
                case EAST -> Direction.SOUTH;
                case SOUTH -> Direction.WEST;
                default -> Direction.NORTH;
            };
        }
        return result;
    }
}
