// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id; a change calls the entity's hook.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next id after the ones taken by the class and its superclasses */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int id = 0;
            if (ID_COUNTS.containsKey(clazz)) {
                id = ID_COUNTS.get(clazz) + 1;
            } else {
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                    if (ID_COUNTS.containsKey(c)) {
                        id = ID_COUNTS.get(c) + 1;
                        break;
                    }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
            ID_COUNTS.put(clazz, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data value " + key + " for " + entity);
        return (DataItem<T>) item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** set: stores a changed value, marks it dirty and calls the entity's onSyncedDataUpdated */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.m_7350_(key);
        }
    }

    /** The changed values (copied) since the last call, for a client copy; null when none. */
    public List<DataItem<?>> packDirty() {
        if (!dirty) return null;
        List<DataItem<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values())
            if (item.dirty) {
                item.dirty = false;
                out.add(item.copy());
            }
        dirty = false;
        return out;
    }

    /** Every value (copied), for a new client copy. */
    public List<DataItem<?>> getAll() {
        List<DataItem<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) out.add(item.copy());
        return out;
    }

    /** Takes values received from the server, calling the entity's hook for each. */
    public void assignValues(List<DataItem<?>> values) {
        for (DataItem<?> v : values) assign(v);
    }

    private <T> void assign(DataItem<T> v) {
        DataItem<T> item = item(v.accessor);
        item.value = v.accessor.m_135016_().m_7020_(v.value);
        entity.m_7350_(v.accessor);
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataItem<T> copy() {
            return new DataItem<>(accessor, accessor.m_135016_().m_7020_(value));
        }
    }
}
