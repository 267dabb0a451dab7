/*
 * Draws a perspective object entity as its carried block model. When the local player is holding
 * it, position and size come from a live client-side placement prediction; otherwise they come
 * from the entity's stored visual scale. The main render method works out an offset from the
 * entity's anchor and a sampled light value. It may then add a landing projection and a colored
 * selection outline before drawing one model pass per render type. The overlays and the lighting
 * reuse the same offset and scale, so they line up with the drawn model.
 */
package com.valnetix.mod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveMath;
import com.valnetix.mod.core.PerspectivePlacementHelper;
import com.valnetix.mod.core.PerspectiveRaycast;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PerspectiveObjectRenderer extends EntityRenderer<PerspectiveObjectEntity> {

    /**
     * Taken once from the context; supplies both the model lookup and the model renderer used in
     * the main render.
     */
    private final BlockRenderDispatcher blockRenderer;

    public PerspectiveObjectRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(PerspectiveObjectEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        BlockState state = entity.getBlockState();
        // When this state check is true, nothing is drawn, not even the outline or landing
        // projection.
        if (state.m_60795_()) return;

        // All four checks must pass. An entity still held by this player but not the controller's
        // current held id takes the stored-visual path instead of the prediction.
        boolean locallyHeld = mc.f_91074_ != null
                && entity.isHeldBy(mc.f_91074_)
                && ClientPerspectiveController.isHolding()
                && ClientPerspectiveController.getHeldEntityId() == entity.m_19879_();

        double offsetX = 0, offsetY = 0, offsetZ = 0;
        float renderScale;
        boolean placementValid = entity.isPlacementValid();

        // The offset is the predicted spot minus the anchor at this partial tick, so the model
        // draws where the prediction puts it. Example: anchor X 10.0, predicted center X 10.4,
        // giving offsetX 0.4. Y uses bottomY, so the pose origin sits on the object's bottom face.
        if (locallyHeld) {
            PerspectiveMath.PlacementResult pred = ClientPerspectiveController.computeLiveRenderPlacement(entity, partialTick);
            double anchorX = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
            double anchorY = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
            double anchorZ = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
            offsetX = pred.center().f_82479_ - anchorX;
            offsetY = pred.bottomY() - anchorY;
            offsetZ = pred.center().f_82481_ - anchorZ;
            renderScale = (float) pred.scale();
            placementValid = pred.valid();
        } else {
            renderScale = Mth.m_14179_(partialTick, entity.clientPrevVisualScale, entity.clientVisualScale);
            // Visual scales below 0.015, such as unset zeros, would shrink the model out of sight,
            // so the entity's object scale is used instead.
            if (renderScale < 0.015f) {
                renderScale = entity.getObjectScale();
            }
        }

        float visualYaw = Mth.m_14179_(partialTick, entity.clientPrevVisualYawDeg, entity.clientVisualYawDeg);
        int sampledLight = computeMultiSampleLight(entity, partialTick, offsetX, offsetY, offsetZ, renderScale, packedLight);

        poseStack.m_85836_();
        poseStack.m_85837_(offsetX, offsetY, offsetZ);

        // Drawn after the offset but before shake, yaw and scale, so the projection lines stay in
        // unscaled, unrotated units relative to the object's bottom.
        if (locallyHeld && ValnetixConfig.CLIENT.showLandingProjection.get()) {
            renderLandingProjection(entity, partialTick, offsetX, offsetY, offsetZ, renderScale, placementValid, poseStack, bufferSource);
        }

        int alarmTicks = entity.getAlarmTicks();
        // The sideways shake is at most 0.025 times renderScale, with a vertical lift of 0.4 times
        // its magnitude. Shake and tilt use rates 3.1 and 2.7, so they do not move in step. Both
        // affect the outline and the model but not the projection.
        if (alarmTicks > 0) {
            float shake = Mth.m_14031_((entity.f_19797_ + partialTick) * 3.1f) * 0.025f * renderScale;
            float tilt = Mth.m_14089_((entity.f_19797_ + partialTick) * 2.7f) * 4.5f;
            poseStack.m_252880_(shake, Math.abs(shake) * 0.4f, 0f);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(tilt));
        }

        boolean isHovered = !locallyHeld && isEntityHovered(entity);
        boolean isPinned = !locallyHeld && entity.isPinned();

        // Drawn before the yaw and scale steps, because the voxel shape is built with the yaw
        // steps and renderScale already applied.
        if (ValnetixConfig.CLIENT.showSelectionOutline.get() && (locallyHeld || isHovered || isPinned)) {
            renderSelectionOutline(entity, renderScale, locallyHeld, isHovered, isPinned, placementValid, poseStack, bufferSource);
        }

        poseStack.m_252781_(Axis.f_252436_.m_252977_(-visualYaw));
        poseStack.m_85841_(renderScale, renderScale, renderScale);
        // After rotating and scaling, the -0.5 shift puts the unit block model's footprint around
        // the anchor on X and Z, with its bottom at local Y 0.
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        BakedModel model = blockRenderer.m_110910_(state);
        int color = mc.m_91298_().m_92577_(state, entity.m_9236_(), entity.m_20183_(), 0);
        // A color of -1 means no tint, giving white. Otherwise the RGB bytes are unpacked; for
        // example 0x48B518 gives about 0.28, 0.71 and 0.09.
        float r = color == -1 ? 1.0f : ((color >> 16) & 0xFF) / 255.0f;
        float g = color == -1 ? 1.0f : ((color >> 8) & 0xFF) / 255.0f;
        float b = color == -1 ? 1.0f : (color & 0xFF) / 255.0f;

        for (RenderType renderType : model.getRenderTypes(state, entity.m_9236_().f_46441_, net.minecraftforge.client.model.data.ModelData.EMPTY)) {
            VertexConsumer consumer = bufferSource.m_6299_(renderType);
            blockRenderer.m_110937_().renderModel(
                    poseStack.m_85850_(), consumer, state, model,
                    r, g, b, sampledLight, OverlayTexture.f_118083_,
                    net.minecraftforge.client.model.data.ModelData.EMPTY, renderType);
        }

        // Closes the push made before the offset translation, so none of these transforms leak to
        // later entities.
        poseStack.m_85849_();
    }

    /**
     * Draws a rectangle at the surface below the held object, a small cross at its center, and
     * four faint beams from the object's bottom corners down to it.
     */
    private void renderLandingProjection(PerspectiveObjectEntity entity, float partialTick, double offX, double offY, double offZ,
                                          float renderScale, boolean valid, PoseStack poseStack, MultiBufferSource bufferSource) {
        Level level = entity.m_9236_();
        if (level == null) return;

        // The anchor at this partial tick plus the offset equals the predicted world position used
        // for the drawn model.
        double worldX = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) + offX;
        double worldBottomY = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) + offY;
        double worldZ = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) + offZ;

        AABB worldBox = entity.getPerspectiveShape().getOuterAABB(worldX, worldBottomY, worldZ, renderScale, entity.getYawSteps());
        double landingY = PerspectivePlacementHelper.findLandingSurfaceY(level, entity, worldBox, 48.0);
        // NaN means no landing surface was found, so nothing is drawn.
        if (Double.isNaN(landingY)) return;

        double dropHeight = worldBottomY - landingY;
        // Drops under 0.14 blocks are skipped, since the rectangle would sit almost at the
        // object's bottom.
        if (dropHeight < 0.14) return;

        double[] ext = entity.getPerspectiveShape().getScaledExtents(renderScale, entity.getYawSteps());
        float hx = (float) (ext[0] * 0.5);
        float hz = (float) (ext[2] * 0.5);
        // Negative because the pose origin is the object's bottom; the extra 0.015 keeps the lines
        // just above the surface.
        float localLandingY = (float) (-dropHeight + 0.015);
        // Fades with height, bounded by 0.16 and 0.62. A drop of 0 gives 0.62 and a drop of 27
        // gives 0.31. Beyond about 40 blocks the value stays at 0.16.
        float alpha = (float) Mth.m_14008_(0.62 * (1.0 - dropHeight / 54.0), 0.16, 0.62);

        float r = valid ? 0.52f : 1.0f;
        float g = valid ? 0.9f : 0.36f;
        float b = valid ? 1.0f : 0.4f;

        VertexConsumer lines = bufferSource.m_6299_(RenderType.m_110504_());
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat4 = pose.m_252922_();
        Matrix3f mat3 = pose.m_252943_();

        emitLine(lines, mat4, mat3, -hx, localLandingY, -hz, hx, localLandingY, -hz, r, g, b, alpha);
        emitLine(lines, mat4, mat3, hx, localLandingY, -hz, hx, localLandingY, hz, r, g, b, alpha);
        emitLine(lines, mat4, mat3, hx, localLandingY, hz, -hx, localLandingY, hz, r, g, b, alpha);
        emitLine(lines, mat4, mat3, -hx, localLandingY, hz, -hx, localLandingY, -hz, r, g, b, alpha);

        // The cross half-length is 0.35 of the smaller half-extent, capped at 0.45. For example hx
        // 0.5 and hz 2 give 0.175.
        float tick = Math.min(0.45f, Math.min(hx, hz) * 0.35f);
        emitLine(lines, mat4, mat3, -tick, localLandingY, 0f, tick, localLandingY, 0f, r, g, b, alpha * 0.85f);
        emitLine(lines, mat4, mat3, 0f, localLandingY, -tick, 0f, localLandingY, tick, r, g, b, alpha * 0.85f);

        float beamAlpha = alpha * 0.42f;
        emitLine(lines, mat4, mat3, -hx, 0f, -hz, -hx, localLandingY, -hz, r, g, b, beamAlpha);
        emitLine(lines, mat4, mat3, hx, 0f, -hz, hx, localLandingY, -hz, r, g, b, beamAlpha);
        emitLine(lines, mat4, mat3, hx, 0f, hz, hx, localLandingY, hz, r, g, b, beamAlpha);
        emitLine(lines, mat4, mat3, -hx, 0f, hz, -hx, localLandingY, hz, r, g, b, beamAlpha);
    }

    /**
     * Emits one segment as two vertices sharing a unit direction as the normal. Segments shorter
     * than 0.00001 are dropped, because normalizing them would divide by nearly zero.
     */
    private static void emitLine(VertexConsumer consumer, Matrix4f mat4, Matrix3f mat3,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  float r, float g, float b, float a) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float len = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        if (len < 0.00001f) return;
        dx /= len;
        dy /= len;
        dz /= len;
        consumer.m_252986_(mat4, x1, y1, z1).m_85950_(r, g, b, a).m_252939_(mat3, dx, dy, dz).m_5752_();
        consumer.m_252986_(mat4, x2, y2, z2).m_85950_(r, g, b, a).m_252939_(mat3, dx, dy, dz).m_5752_();
    }

    private boolean isEntityHovered(PerspectiveObjectEntity entity) {
        PerspectiveRaycast.Target hover = ClientPerspectiveController.getCurrentHover();
        // Compares by reference, so only this exact entity instance counts as hovered.
        return hover.type() == PerspectiveRaycast.TargetType.ENTITY && hover.entity() == entity;
    }

    private void renderSelectionOutline(PerspectiveObjectEntity entity, float renderScale, boolean held,
                                         boolean hovered, boolean pinned, boolean valid,
                                         PoseStack poseStack, MultiBufferSource bufferSource) {
        VertexConsumer lines = bufferSource.m_6299_(RenderType.m_110504_());
        // Built at the origin because the pose stack already sits at the object's bottom center.
        VoxelShape localShape = entity.getPerspectiveShape().buildWorldVoxelShape(
                entity.getBlockState(), 0, 0, 0, renderScale, entity.getYawSteps());

        float r, g, b, a;
        // Held and invalid is red; held near a scale limit is amber; held otherwise is pale blue.
        // Pinned is bluish and faint unless hovered, and hover-only is near-white at half alpha.
        if (held) {
            if (!valid) {
                r = 1.0f; g = 0.32f; b = 0.36f; a = 0.9f;
            } else {
                double minS = ValnetixConfig.COMMON.minScale.get();
                double maxS = entity.getPerspectiveShape().getEffectiveMaxScale(ValnetixConfig.COMMON.maxScale.get());
                // Counts as at the limit within 0.008 of the minimum or 0.08 of the effective
                // maximum. For example, with a minimum of 0.1, a renderScale of 0.105 is at the
                // limit.
                boolean atLimit = renderScale <= minS + 0.008 || renderScale >= maxS - 0.08;
                if (atLimit) {
                    r = 1.0f; g = 0.84f; b = 0.42f; a = 0.84f;
                } else {
                    r = 0.82f; g = 0.96f; b = 1.0f; a = 0.78f;
                }
            }
        } else if (pinned) {
            r = 0.68f; g = 0.72f; b = 1.0f; a = hovered ? 0.72f : 0.24f;
        } else {
            r = 0.95f; g = 0.98f; b = 1.0f; a = 0.5f;
        }

        // Enlarges the outline slightly so the model's faces do not hide it. At scale 2, pad is
        // 0.007 and scalePad is 1.0035. At scale 0.05, pad is 0.0025 and the 0.08 floor gives
        // 1.03125. Scaling about the bottom origin only grows upward, so the half-pad shift down
        // spreads the growth both ways.
        double pad = Math.max(0.0025, renderScale * 0.0035);
        poseStack.m_85836_();
        double scalePad = 1.0 + pad / Math.max(0.08, renderScale);
        poseStack.m_85837_(0, -pad * 0.5, 0);
        poseStack.m_85841_((float) scalePad, (float) scalePad, (float) scalePad);
        VoxelShapeOutlineRenderer.renderOutline(poseStack, lines, localShape, 0, 0, 0, r, g, b, a);
        poseStack.m_85849_();
    }

    /**
     * Takes the brightest block and sky light among six sample cells around the predicted box,
     * starting from the fallback value. A large object partly buried in a dark block is still lit
     * by any bright neighbor.
     */
    private int computeMultiSampleLight(PerspectiveObjectEntity entity, float partialTick, double offX, double offY, double offZ,
                                         float scale, int fallbackPacked) {
        Level level = entity.m_9236_();
        if (level == null) return fallbackPacked;

        double cx = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) + offX;
        double by = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) + offY;
        double cz = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) + offZ;

        AABB box = entity.getPerspectiveShape().getOuterAABB(cx, by, cz, scale, entity.getYawSteps());
        double midY = (box.f_82289_ + box.f_82292_) * 0.5;

        // The offsets of 0.25 above the top and 0.15 beyond each side put those samples in the
        // cells just outside the box.
        BlockPos[] samples = {
                BlockPos.m_274561_(cx, box.f_82292_ + 0.25, cz),
                BlockPos.m_274561_(cx, midY, cz),
                BlockPos.m_274561_(box.f_82288_ - 0.15, midY, cz),
                BlockPos.m_274561_(box.f_82291_ + 0.15, midY, cz),
                BlockPos.m_274561_(cx, midY, box.f_82290_ - 0.15),
                BlockPos.m_274561_(cx, midY, box.f_82293_ + 0.15)
        };

        int maxBlock = Math.max(entity.getBlockState().m_60791_(), LightTexture.m_109883_(fallbackPacked));
        int maxSky = LightTexture.m_109894_(fallbackPacked);

        for (BlockPos pos : samples) {
            // Sample cells rejected by this level check are skipped, leaving the starting values
            // in place.
            if (!level.m_46739_(pos)) continue;
            int bl = level.m_45517_(net.minecraft.world.level.LightLayer.BLOCK, pos);
            int sl = level.m_45517_(net.minecraft.world.level.LightLayer.SKY, pos);
            if (bl > maxBlock) maxBlock = bl;
            if (sl > maxSky) maxSky = sl;
        }
        // Held objects get block light of at least 6, so they never render fully dark.
        if (entity.isHeld()) maxBlock = Math.max(maxBlock, 6);
        return LightTexture.m_109885_(maxBlock, maxSky);
    }

    /**
     * Returns the shared atlas location; the model itself is drawn through the render types chosen
     * above.
     */
    @Override
    public ResourceLocation m_5478_(PerspectiveObjectEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
