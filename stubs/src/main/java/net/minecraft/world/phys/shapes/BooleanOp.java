/* The stand-in of Minecraft's BooleanOp (how two shapes combine), for building and running this mod here. */
package net.minecraft.world.phys.shapes;

public enum BooleanOp {
    /** AND. */
    f_82689_,
    /** OR. */
    f_82695_
}
