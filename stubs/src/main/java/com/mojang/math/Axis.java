/* The stand-in of Mojang's math Axis (rotation about a fixed axis), for building and running this mod here. */
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
