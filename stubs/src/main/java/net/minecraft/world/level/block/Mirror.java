/* The stand-in of Minecraft's Mirror, for building and running this mod here. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    LEFT_RIGHT,
    FRONT_BACK;

    /** The rotation that has the same effect on this direction: LEFT_RIGHT flips along Z, FRONT_BACK along X. */
    public Rotation m_54846_(Direction dir) {
        Direction.Axis axis = dir.getAxis();
        if ((this == LEFT_RIGHT && axis == Direction.Axis.Z) || (this == FRONT_BACK && axis == Direction.Axis.X)) {
            return Rotation.CLOCKWISE_180;
        }
        return Rotation.NONE;
    }
}
