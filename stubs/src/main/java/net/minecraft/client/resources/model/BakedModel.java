/*
 * Stand-in of Minecraft's BakedModel, for building and running this mod here. The stand-in models
 * carry no quads yet; they only say which render types they would be drawn in.
 */
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

@FunctionalInterface
public interface BakedModel {
    Iterable<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data);
}
