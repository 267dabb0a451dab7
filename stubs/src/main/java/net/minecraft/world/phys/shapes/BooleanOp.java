/* The stand-in of Minecraft's BooleanOp (how two shapes combine), for building and running this mod here. */
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82689_ = (a, b) -> a && b;
    BooleanOp f_82695_ = (a, b) -> a || b;

    boolean apply(boolean inFirst, boolean inSecond);
}
