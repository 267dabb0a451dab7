/*
 * Outlines the block under the player's focus in the world while nothing is held. The handler runs
 * at the AFTER_TRANSLUCENT_BLOCKS stage and bails out on config, hold, focus or missing hover
 * data. It then takes the block's shape for the player's collision context and passes it to
 * VoxelShapeOutlineRenderer with camera-relative offsets. The line buffer is flushed before
 * returning.
 */
package com.valnetix.mod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveRaycast;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ValnetixWorldHighlight {
    private ValnetixWorldHighlight() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (!ValnetixConfig.CLIENT.showSelectionOutline.get()) {
            return;
        }
        // While holding, the outline is suppressed because the held object, not a block, is the
        // focus.
        if (ClientPerspectiveController.isHolding()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || !ClientPerspectiveController.isFocusActive(mc.f_91074_)) {
            return;
        }

        PerspectiveRaycast.Target hover = ClientPerspectiveController.getCurrentHover();
        // Only a block hover with both a position and a state can be outlined; entity hovers and
        // misses return here.
        if (hover.type() != PerspectiveRaycast.TargetType.BLOCK || hover.blockPos() == null || hover.blockState() == null) {
            return;
        }

        BlockPos pos = hover.blockPos();
        BlockState state = hover.blockState();

        // The shape depends on the player's collision context, so the outline follows what the
        // player's collision context yields rather than a fixed cube.
        VoxelShape shape = state.m_60651_(mc.f_91073_, pos, CollisionContext.m_82750_(mc.f_91074_));
        // When m_83281_ reports true, nothing is outlined and no buffers are fetched.
        if (shape.m_83281_()) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        // The same render type, RenderType.m_110504_, must be used when flushing at the end, or
        // these vertices would not be drawn here.
        VertexConsumer lines = bufferSource.m_6299_(RenderType.m_110504_());

        poseStack.m_85836_();
        // The offsets are the block position minus the camera position. A block at x = 10 with the
        // camera at 9.5 gives 0.5, and the colour is a pale cyan at alpha 0.72.
        VoxelShapeOutlineRenderer.renderOutline(
                poseStack,
                lines,
                shape,
                pos.m_123341_() - camPos.f_82479_,
                pos.m_123342_() - camPos.f_82480_,
                pos.m_123343_() - camPos.f_82481_,
                0.72f,
                0.94f,
                1.0f,
                0.72f
        );
        poseStack.m_85849_();

        // Flush the line buffer immediately.
        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
