/* The stand-in of Minecraft's SoundEvent (a sound id), for building and running this mod here. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** A sound whose audible range grows with its volume. */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
