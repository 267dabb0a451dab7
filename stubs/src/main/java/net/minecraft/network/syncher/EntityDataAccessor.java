/* The stand-in of Minecraft's EntityDataAccessor (id and type of one synced entity value), for building and running this mod here. */
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    /** Accessors are equal when their ids are, as ids are unique within one entity class chain. */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof EntityDataAccessor<?> a && a.id == id);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
