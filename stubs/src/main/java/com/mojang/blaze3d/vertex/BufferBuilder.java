/*
 * The stand-in of Minecraft's BufferBuilder, for building and running this mod here. It records each
 * finished vertex (position through the pose matrix, colour, normal through the normal matrix) until
 * the batch is taken.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private final Vector3f normal = new Vector3f();
    private Vector3f pos;
    private float r, g, b, a;

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        if (pos != null) {
            throw new IllegalStateException("vertex started before the previous one was ended");
        }
        pos = pose.transformPosition(x, y, z, new Vector3f());
        r = g = b = a = 1f;
        normal.zero();
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        requireBuilding();
        r = red;
        g = green;
        b = blue;
        a = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        requireBuilding();
        matrix.transform(x, y, z, normal);
        return this;
    }

    @Override
    public void m_5752_() {
        requireBuilding();
        vertices.add(new Vertex(pos.x, pos.y, pos.z, r, g, b, a, normal.x, normal.y, normal.z));
        pos = null;
    }

    /** Returns the finished vertices and starts empty again. */
    public List<Vertex> takeVertices() {
        if (pos != null) {
            throw new IllegalStateException("buffer drawn with an unfinished vertex");
        }
        List<Vertex> taken = List.copyOf(vertices);
        vertices.clear();
        return taken;
    }

    private void requireBuilding() {
        if (pos == null) {
            throw new IllegalStateException("vertex attribute set before vertex(...)");
        }
    }
}
