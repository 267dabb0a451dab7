/* The stand-in of Minecraft's SoundType (the sounds a block makes), for building and running this mod here. */
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    // Stone, wood, metal, wool, bone block, amethyst block, cherry wood.
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F, SoundEvents.STONE_BREAK,
            SoundEvents.STONE_PLACE, SoundEvents.STONE_HIT, SoundEvents.STONE_FALL);
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F, SoundEvents.WOOD_BREAK,
            SoundEvents.WOOD_PLACE, SoundEvents.WOOD_HIT, SoundEvents.WOOD_FALL);
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.0F, SoundEvents.METAL_BREAK,
            SoundEvents.METAL_PLACE, SoundEvents.METAL_HIT, SoundEvents.METAL_FALL);
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F, SoundEvents.WOOL_BREAK,
            SoundEvents.WOOL_PLACE, SoundEvents.WOOL_HIT, SoundEvents.WOOL_FALL);
    public static final SoundType f_56724_ = new SoundType(1.0F, 1.0F, SoundEvents.BONE_BLOCK_BREAK,
            SoundEvents.BONE_BLOCK_PLACE, SoundEvents.BONE_BLOCK_HIT, SoundEvents.BONE_BLOCK_FALL);
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F, SoundEvents.AMETHYST_BLOCK_BREAK,
            SoundEvents.AMETHYST_BLOCK_PLACE, SoundEvents.AMETHYST_BLOCK_HIT, SoundEvents.AMETHYST_BLOCK_FALL);
    public static final SoundType f_271215_ = new SoundType(1.0F, 1.0F, SoundEvents.CHERRY_WOOD_BREAK,
            SoundEvents.CHERRY_WOOD_PLACE, SoundEvents.CHERRY_WOOD_HIT, SoundEvents.CHERRY_WOOD_FALL);

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    /**
     * Unlike Minecraft's SoundType, whose constructor also takes a step sound between the break
     * and place sounds, this stub keeps no step sound at all.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound, SoundEvent hitSound,
                     SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }

    public SoundEvent m_56779_() {
        return fallSound;
    }
}
