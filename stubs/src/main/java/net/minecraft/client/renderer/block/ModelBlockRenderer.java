/* Stand-in of Minecraft's ModelBlockRenderer, for building and running this mod here. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /**
     * Draws the model's quads for one render type, tinted by (red, green, blue), into the consumer.
     * The stand-in's models have no quads yet, so nothing is emitted.
     */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData data, RenderType renderType) {
    }
}
