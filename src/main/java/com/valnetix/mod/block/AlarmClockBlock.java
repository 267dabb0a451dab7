/*
 * Alarm-clock prop with the ALARM_CLOCK shape that cannot be cloned and plays ALARM_RING when
 * interacted with.
 */
package com.valnetix.mod.block;

import com.valnetix.mod.core.PerspectiveShape;
import com.valnetix.mod.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AlarmClockBlock extends PerspectivePropBlock {

    public AlarmClockBlock(BlockBehaviour.Properties p) {
        super(p, PerspectiveShape.ALARM_CLOCK, false);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The sound plays only when level.f_46443_ is false, so only one side emits it, at volume
        // 0.85 and pitch 1.0 with a null first argument.
        if (!level.f_46443_) {
            level.m_5594_(null, pos, ModSounds.ALARM_RING.get(), SoundSource.BLOCKS, 0.85f, 1.0f);
        }
        // The result is derived from the same flag that gates the sound.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
