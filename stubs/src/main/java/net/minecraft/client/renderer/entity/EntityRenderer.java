/* The stand-in of Minecraft's EntityRenderer, for building and running this mod here. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** The base renderer would only add a name tag; the stand-in has none, so it draws nothing. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
