/*
 * Hooks the start of each server-side player connection tick to clear the floating state while a
 * player stands on a perspective object. It reads and writes the shadowed player, flag and
 * counter. It asks PerspectiveWorldIndex whether a perspective object that is neither removed nor
 * held sits in a probe box under the player's feet.
 */
package com.valnetix.mod.mixin;

import com.valnetix.mod.core.PerspectiveWorldIndex;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    @Shadow public ServerPlayer f_9743_;
    @Shadow private boolean f_9736_;
    @Shadow private int f_9737_;

    /**
     * Players standing on perspective objects can look like they are floating
     * to vanilla's flying check, which would eventually kick them.
     *
     * When the floating counter has run past 20 ticks, we check for perspective
     * objects under the player's feet. If any are there, the player is standing
     * on something, so we reset the counter and the floating flag.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void valnetix$preventFloatingKickOnPerspectiveObjects(CallbackInfo ci) {
        // Runs only once f_9736_ is set and f_9737_ exceeds 20. At 20 it returns; at 21 the probe
        // is first checked, so short airborne spells never cost an index query.
        if (!f_9736_ || f_9737_ <= 20 || f_9743_ == null) return;

        // Probe 0.35 blocks below the player's feet, slightly widened on X/Z.
        AABB feetProbe = f_9743_.m_20191_()
                .m_82386_(0, -0.35, 0)
                .m_82377_(0.18, 0, 0.18);

        if (PerspectiveWorldIndex.anyIntersecting(f_9743_.m_9236_(), feetProbe,
                e -> !e.m_213877_() && !e.isHeld())) {
            // Counter and flag are reset together, so the counter must climb past 20 again before
            // the next probe runs.
            f_9737_ = 0;
            f_9736_ = false;
        }
    }
}
