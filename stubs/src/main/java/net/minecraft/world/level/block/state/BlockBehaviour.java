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
        float destroyTime;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean isAir;
        boolean replaceable;

        private Properties() {
        }

        public static Properties m_284310_() {
            return new Properties();
        }

        /** Map colours are not modelled here. */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /** Destroy time (negative: unbreakable); explosion resistance is not modelled here. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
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

        /** Occlusion is not modelled here. */
        public Properties m_60955_() {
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
