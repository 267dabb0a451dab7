/* The stand-in of Minecraft's CameraType, for building and running this mod here: the camera is always first person. */
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
