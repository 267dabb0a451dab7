/* The stand-in of Minecraft's SynchedEntityData (an entity's synced values with dirty tracking), for building and running this mod here. */
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per entity class; a subclass continues after its nearest registered superclass. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    /** One synced value as handed from one side to the other. */
    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            Integer own = LAST_ID.get(clazz);
            if (own != null) {
                id = own + 1;
            } else {
                int parentLast = -1;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    Integer last = LAST_ID.get(c);
                    if (last != null) {
                        parentLast = last;
                        break;
                    }
                }
                id = parentLast + 1;
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            LAST_ID.put(clazz, id);
            return new EntityDataAccessor<>(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.id();
        if (items.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        items.put(id, new DataItem<>(accessor, value));
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    /** Stores a changed value (by equals), marks it dirty and tells the entity. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.m_7350_(accessor);
        }
    }

    /** Host: the values changed since the last call, in id order; clears the dirty marks. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        if (!dirty) return out;
        for (DataItem<?> item : items.values()) {
            if (item.dirty) {
                item.dirty = false;
                out.add(pack(item));
            }
        }
        dirty = false;
        return out;
    }

    /** Host: every value in id order, as a new client copy is given them. */
    public List<DataValue<?>> packAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) out.add(pack(item));
        return out;
    }

    /** Host: applies values taken from another entity's data, telling this entity of each. */
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            assign(v);
        }
    }

    private <T> void assign(DataValue<T> v) {
        DataItem<T> item = item(v.accessor());
        item.value = v.value();
        entity.m_7350_(item.accessor);
    }

    private static <T> DataValue<T> pack(DataItem<T> item) {
        return new DataValue<>(item.accessor, item.value);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = items.get(accessor.id());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data id " + accessor.id() + " for " + entity.getClass().getSimpleName());
        }
        return (DataItem<T>) item;
    }
}
