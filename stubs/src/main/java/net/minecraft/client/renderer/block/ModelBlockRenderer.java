/*
 * Stand-in of Minecraft's ModelBlockRenderer, for building and running this mod here. The stand-in's
 * models have no quads, so it emits no vertices; it records each renderModel call for the host.
 */
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /** One renderModel call: the block, a copy of the pose matrix, the tint and the packed light. */
    public record ModelCall(BlockState state, Matrix4f pose, float red, float green, float blue,
                            int packedLight, RenderType renderType) {
    }

    private final List<ModelCall> calls = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData data, RenderType renderType) {
        calls.add(new ModelCall(state, new Matrix4f(pose.m_252922_()), red, green, blue, packedLight, renderType));
    }

    public List<ModelCall> calls() {
        return Collections.unmodifiableList(calls);
    }

    public void reset() {
        calls.clear();
    }
}
