/* The stand-in of Minecraft's SoundEvents (the vanilla sounds this mod and SoundType use), for building and running this mod here. */
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these sounds are registered here, unlike the game's SoundEvents, which registers every
 * vanilla sound.
 */
public final class SoundEvents {
    /** Splash of an entity falling into water. */
    public static final SoundEvent f_11917_ = register("entity.generic.splash");

    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent STONE_HIT = register("block.stone.hit");
    public static final SoundEvent STONE_FALL = register("block.stone.fall");

    public static final SoundEvent WOOD_BREAK = register("block.wood.break");
    public static final SoundEvent WOOD_PLACE = register("block.wood.place");
    public static final SoundEvent WOOD_HIT = register("block.wood.hit");
    public static final SoundEvent WOOD_FALL = register("block.wood.fall");

    public static final SoundEvent METAL_BREAK = register("block.metal.break");
    public static final SoundEvent METAL_PLACE = register("block.metal.place");
    public static final SoundEvent METAL_HIT = register("block.metal.hit");
    public static final SoundEvent METAL_FALL = register("block.metal.fall");

    public static final SoundEvent WOOL_BREAK = register("block.wool.break");
    public static final SoundEvent WOOL_PLACE = register("block.wool.place");
    public static final SoundEvent WOOL_HIT = register("block.wool.hit");
    public static final SoundEvent WOOL_FALL = register("block.wool.fall");

    public static final SoundEvent BONE_BLOCK_BREAK = register("block.bone_block.break");
    public static final SoundEvent BONE_BLOCK_PLACE = register("block.bone_block.place");
    public static final SoundEvent BONE_BLOCK_HIT = register("block.bone_block.hit");
    public static final SoundEvent BONE_BLOCK_FALL = register("block.bone_block.fall");

    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("block.amethyst_block.break");
    public static final SoundEvent AMETHYST_BLOCK_PLACE = register("block.amethyst_block.place");
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("block.amethyst_block.hit");
    public static final SoundEvent AMETHYST_BLOCK_FALL = register("block.amethyst_block.fall");

    public static final SoundEvent CHERRY_WOOD_BREAK = register("block.cherry_wood.break");
    public static final SoundEvent CHERRY_WOOD_PLACE = register("block.cherry_wood.place");
    public static final SoundEvent CHERRY_WOOD_HIT = register("block.cherry_wood.hit");
    public static final SoundEvent CHERRY_WOOD_FALL = register("block.cherry_wood.fall");

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }

    private SoundEvents() {
    }
}
