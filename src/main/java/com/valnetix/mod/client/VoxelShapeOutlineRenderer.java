/*
 * Turns a VoxelShape's edges into line vertices for a line VertexConsumer. It takes the current
 * pose's 4×4 and 3×3 matrices once, then receives each edge from m_83224_. For each edge it emits
 * two vertices sharing the colour and the unit edge direction as the normal.
 */
package com.valnetix.mod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Emits line segments for a {@link VoxelShape} in the current pose space.
 */
public final class VoxelShapeOutlineRenderer {
    private VoxelShapeOutlineRenderer() {
    }

    public static void renderOutline(
            PoseStack poseStack,
            VertexConsumer consumer,
            VoxelShape shape,
            double offsetX,
            double offsetY,
            double offsetZ,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // The matrices are read before iteration, so pushes or pops during the callback would not
        // affect this outline.
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat4 = pose.m_252922_();
        Matrix3f mat3 = pose.m_252943_();
        shape.m_83224_((x1, y1, z1, x2, y2, z2) -> {
            float dx = (float) (x2 - x1);
            float dy = (float) (y2 - y1);
            float dz = (float) (z2 - z1);
            float len = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
            // Degenerate edges are skipped, because normalising a near-zero length would divide by
            // almost zero. For example, an edge from (0,0,0) to (0,1,0) has length 1 and normal
            // (0,1,0).
            if (len < 1.0e-5f) {
                return;
            }
            dx /= len;
            dy /= len;
            dz /= len;

            // The offset is added in double before the cast to float, so precision is lost only
            // once per coordinate.
            consumer.m_252986_(mat4, (float) (x1 + offsetX), (float) (y1 + offsetY), (float) (z1 + offsetZ))
                    .m_85950_(red, green, blue, alpha)
                    .m_252939_(mat3, dx, dy, dz)
                    .m_5752_();
            consumer.m_252986_(mat4, (float) (x2 + offsetX), (float) (y2 + offsetY), (float) (z2 + offsetZ))
                    .m_85950_(red, green, blue, alpha)
                    .m_252939_(mat3, dx, dy, dz)
                    .m_5752_();
        });
    }
}
