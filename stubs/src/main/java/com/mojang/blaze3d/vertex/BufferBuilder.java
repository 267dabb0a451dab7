/*
 * The stand-in of Minecraft's BufferBuilder, for building and running this mod here. For now it only
 * counts the vertices finished since the last draw; it does not keep their data.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private int vertexCount;

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        if (building) {
            throw new IllegalStateException("vertex started before the previous one was ended");
        }
        building = true;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        requireBuilding();
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        requireBuilding();
        return this;
    }

    @Override
    public void m_5752_() {
        requireBuilding();
        building = false;
        vertexCount++;
    }

    public int vertexCount() {
        return vertexCount;
    }

    /** Returns the number of finished vertices and starts empty again. */
    public int takeVertices() {
        if (building) {
            throw new IllegalStateException("buffer drawn with an unfinished vertex");
        }
        int n = vertexCount;
        vertexCount = 0;
        return n;
    }

    private void requireBuilding() {
        if (!building) {
            throw new IllegalStateException("vertex attribute set before vertex(...)");
        }
    }
}
