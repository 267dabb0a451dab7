/* The stand-in of Minecraft's DamageSource, for building and running this mod here. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable
    private final Entity causingEntity;

    public DamageSource(String kind, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public static DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    /** The entity responsible for the damage. */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }
}
