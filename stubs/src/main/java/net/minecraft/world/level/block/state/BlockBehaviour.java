/* The stand-in of Minecraft's BlockBehaviour (the base of Block, holding its Properties), for building and running this mod here. */
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;

        private Properties() {
        }

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** Destroy time (negative: unbreakable) and explosion resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** Marks the block as air (BlockState.m_60795_). */
        public Properties air() {
            this.isAir = true;
            return this;
        }

        /** Lets placement overwrite the block (BlockState.canBeReplaced). */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
