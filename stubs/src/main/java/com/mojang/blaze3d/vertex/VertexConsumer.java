/* The stand-in of Minecraft's VertexConsumer, for building and running this mod here. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at (x, y, z) transformed by the given pose matrix. */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** Sets the vertex normal (x, y, z) transformed by the given normal matrix. */
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);

    /** Finishes the current vertex. */
    void m_5752_();
}
