/* The stand-in of Minecraft's RenderType, for building and running this mod here: a named kind of geometry batch. */
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType SOLID = new RenderType("solid");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
