/* The stand-in of Minecraft's BlockRenderDispatcher, for building and running this mod here. */
package net.minecraft.client.renderer.block;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** Without model files every block gets the same quad-less model, drawn as solid. */
    private static final BakedModel BLOCK_MODEL = (state, random, data) -> List.of(RenderType.solid());

    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BakedModel m_110910_(BlockState state) {
        return BLOCK_MODEL;
    }

    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
