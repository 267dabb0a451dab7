/* The stand-in of Minecraft's DamageSource, for building and running this mod here. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final String kind;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(String kind, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.kind = kind;
        this.directEntity = directEntity;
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

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "DamageSource[" + kind + ", " + causingEntity + "]";
    }
}
