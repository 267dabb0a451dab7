/* The stand-in of Minecraft's Direction (the six block faces), for building and running this mod here. */
package net.minecraft.core;

/**
 * Holds only axes and unit steps; Minecraft's Direction also has data values, names and rotation
 * helpers.
 */
public enum Direction {
    DOWN(Axis.Y, 0, -1, 0),
    UP(Axis.Y, 0, 1, 0),
    NORTH(Axis.Z, 0, 0, -1),
    SOUTH(Axis.Z, 0, 0, 1),
    WEST(Axis.X, -1, 0, 0),
    EAST(Axis.X, 1, 0, 0);

    public enum Axis {
        X,
        Y,
        Z;

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }
    }

    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(Axis axis, int stepX, int stepY, int stepZ) {
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Axis getAxis() {
        return axis;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }
}
