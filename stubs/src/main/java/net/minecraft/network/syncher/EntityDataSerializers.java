/* The stand-in of Minecraft's EntityDataSerializers (the synced value types), for building and running this mod here. */
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Optional<BlockState>> f_268618_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
