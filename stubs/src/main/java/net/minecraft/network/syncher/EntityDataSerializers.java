/* The stand-in of Minecraft's EntityDataSerializers (the synced value types), for building and running this mod here. */
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
    private record Named<T>(String name) implements EntityDataSerializer<T> {
    }

    public static final EntityDataSerializer<Integer> f_135028_ = new Named<>("int");
    public static final EntityDataSerializer<Float> f_135029_ = new Named<>("float");
    public static final EntityDataSerializer<Boolean> f_135035_ = new Named<>("boolean");
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new Named<>("optional_uuid");
    public static final EntityDataSerializer<Optional<BlockState>> f_268618_ = new Named<>("optional_block_state");

    private EntityDataSerializers() {
    }
}
