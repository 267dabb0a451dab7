/* The stand-in of Minecraft's LevelAccessor, for building and running this mod here. */
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
