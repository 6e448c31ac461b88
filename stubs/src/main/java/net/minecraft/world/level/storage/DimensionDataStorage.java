// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, loaded from or saved to a map of tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** The saved tags by name (the "disk"); hand the same map to a new storage to load them back. */
    private final Map<String, CompoundTag> disk;

    public DimensionDataStorage(Map<String, CompoundTag> disk) {
        this.disk = disk;
    }

    public DimensionDataStorage() {
        this(new HashMap<>());
    }

    /** computeIfAbsent: the cached data, else data loaded from the saved tag, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** get: the cached or saved data, or null */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && disk.containsKey(name)) {
            data = load.apply(disk.get(name).m_128469_("data"));
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty data through its own save into the tag map. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                CompoundTag root = new CompoundTag();
                root.m_128365_("data", data.m_7176_(new CompoundTag()));
                disk.put(name, root);
                data.m_77760_(false);
            }
        });
    }
}
