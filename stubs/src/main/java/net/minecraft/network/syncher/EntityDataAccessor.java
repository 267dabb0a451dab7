/* The stand-in of Minecraft's EntityDataAccessor (id and type of one synced entity value), for building and running this mod here. */
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int id() {
        return id;
    }

    public EntityDataSerializer<T> serializer() {
        return serializer;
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

    @Override
    public String toString() {
        return "<entity data: " + id + " " + serializer.name() + ">";
    }
}
