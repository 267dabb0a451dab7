/* The stand-in of Minecraft's EntityDimensions (an entity's box width and height), for building and running this mod here. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EntityDimensions {
    public final float width;
    public final float height;

    private EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height);
    }

    /** Box of this size standing on (x, y, z), centred horizontally. */
    public AABB makeBoundingBox(double x, double y, double z) {
        double hw = width / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + height, z + hw);
    }

    public AABB makeBoundingBox(Vec3 pos) {
        return makeBoundingBox(pos.x, pos.y, pos.z);
    }
}
